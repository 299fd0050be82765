package com.pelmedor.business.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.pelmedor.business.activity.detail.RelationCommodity;
import com.pelmedor.business.util.NumberUtils;

/**
 * 商品（列表、详情、购物车条目共用），也是商品缓存表
 */
@DatabaseTable
public class CommodityListVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 商品Id */
	@DatabaseField(id = true)
	private String Id;
	/** 购物车中的商品Id */
	@DatabaseField()
	private String CommodityId;
	/** 规格Id */
	@DatabaseField()
	private String CommodityStockId;
	/** 购物车条目Id */
	@DatabaseField()
	private String ShopCartItemId;
	/** 名称 */
	@DatabaseField()
	private String Name;
	/** 主图 */
	@DatabaseField()
	private String Pic;
	/** 描述 */
	@DatabaseField()
	private String Description;
	/** 所选规格，如 "L,红色" */
	@DatabaseField()
	private String Size;
	/** 状态，1 为下架 */
	@DatabaseField()
	private int State;
	/** 库存 */
	@DatabaseField()
	private int Stock;
	/** 购买数量 */
	@DatabaseField()
	private int CommodityNumber;
	/** 原价 */
	@DatabaseField()
	private String Price;
	/** 市场价 */
	@DatabaseField()
	private String MarketPrice;
	/** 限时价，-1 为无 */
	@DatabaseField()
	private double DiscountPrice = -1;
	/** 折扣，0 和 10 为不打折 */
	@DatabaseField()
	private String Intensity;
	/** 每人限购，-1 为不限 */
	@DatabaseField()
	private int LimitBuyEach;
	/** 促销总量，-1 为不限 */
	@DatabaseField()
	private int LimitBuyTotal;
	/** 促销已售 */
	@DatabaseField()
	private int SurplusLimitBuyTotal;
	/** 已售 */
	@DatabaseField()
	private int Total;
	/** 收藏人数 */
	@DatabaseField()
	private int CollectNum;
	/** 评论数 */
	@DatabaseField()
	private String ReviewNum;
	/** 运费 */
	@DatabaseField()
	private double Freight;
	/** 运费目的地 */
	@DatabaseField()
	private String FreightTo;
	/** 是否设置了多地运费 */
	@DatabaseField()
	private boolean IsSetMulti;
	/** 当前用户是否已收藏 */
	@DatabaseField()
	private boolean IsCollect;
	/** 校验提示 */
	private String Checkmsg;
	/** 规格 */
	private List<CommodityStocks> CommodityStocks;
	/** 所选规格 */
	private CommodityStocks CurrentStock;
	/** 属性 */
	private List<MyComAttibutes> ComAttibutes;
	/** 图片 */
	private List<MyPictures> Pictures;
	/** 关联商品 */
	private List<RelationCommodity> RelationCommoditys;

	/** 实际价格：有限时价时为限时价，打折时为原价乘折扣，否则为原价 */
	static double realPrice(double price, double discountPrice, String intensity) {
		if (discountPrice != -1) {
			return discountPrice;
		}
		double sale = NumberUtils.strToDoulbe(intensity);
		return (sale > 0 && sale < 10) ? Double.valueOf(NumberUtils.getShowPrice(price * sale / 10)) : price;
	}

	public String getRealPrice() {
		return NumberUtils.getShowPrice(realPrice(NumberUtils.strToDoulbe(Price), DiscountPrice, Intensity));
	}

	public String getRealPriceRemoveZero() {
		return removeZero(getRealPrice());
	}

	public String getPriceRemoveZero() {
		return removeZero(Price);
	}

	private static String removeZero(String price) {
		return new BigDecimal(NumberUtils.getShowPrice(NumberUtils.strToDoulbe(price))).stripTrailingZeros().toPlainString();
	}

	public String getId() {
		return Id;
	}

	public String getCommodityId() {
		return CommodityId;
	}

	public String getCommodityStockId() {
		return CommodityStockId;
	}

	public String getShopCartItemId() {
		return ShopCartItemId;
	}

	public String getName() {
		return Name;
	}

	public String getPic() {
		return Pic;
	}

	public String getDescription() {
		return Description;
	}

	public String getSize() {
		return Size;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getStock() {
		return Stock;
	}

	public void setStock(int stock) {
		Stock = stock;
	}

	public int getCommodityNumber() {
		return CommodityNumber;
	}

	public void setCommodityNumber(int commodityNumber) {
		CommodityNumber = commodityNumber;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getMarketPrice() {
		return MarketPrice;
	}

	public double getDiscountPrice() {
		return DiscountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		DiscountPrice = discountPrice;
	}

	public String getIntensity() {
		return Intensity;
	}

	public void setIntensity(String intensity) {
		Intensity = intensity;
	}

	public int getLimitBuyEach() {
		return LimitBuyEach;
	}

	public int getLimitBuyTotal() {
		return LimitBuyTotal;
	}

	public int getSurplusLimitBuyTotal() {
		return SurplusLimitBuyTotal;
	}

	public int getTotal() {
		return Total;
	}

	public int getCollectNum() {
		return CollectNum;
	}

	public String getReviewNum() {
		return ReviewNum;
	}

	public double getFreight() {
		return Freight;
	}

	public String getFreightTo() {
		return FreightTo;
	}

	public boolean isIsSetMulti() {
		return IsSetMulti;
	}

	public boolean isIsCollect() {
		return IsCollect;
	}

	public String getCheckmsg() {
		return Checkmsg;
	}

	public void setCheckmsg(String checkmsg) {
		Checkmsg = checkmsg;
	}

	public List<CommodityStocks> getCommodityStocks() {
		return CommodityStocks;
	}

	public CommodityStocks getCurrentStock() {
		return CurrentStock;
	}

	public void setCurrentStock(CommodityStocks currentStock) {
		CurrentStock = currentStock;
	}

	public List<MyComAttibutes> getComAttibutes() {
		return ComAttibutes;
	}

	public List<MyPictures> getPictures() {
		return Pictures;
	}

	public List<RelationCommodity> getRelationCommoditys() {
		return RelationCommoditys;
	}
}
