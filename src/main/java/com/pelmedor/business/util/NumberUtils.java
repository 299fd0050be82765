/*
 * Formats prices with two decimals, converts them to gold coins, parses price text, and works out
 * crowdfunding share progress for a purchase. Every rounding step uses BigDecimal with HALF_UP.
 */
package com.pelmedor.business.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.pelmedor.business.vo.CrowdfundingBuyResDTO;
import com.pelmedor.business.vo.UserCrowdfundingBuyEntity;

/**
 * 价格显示与换算
 */
public class NumberUtils {

	/** 价格保留两位小数，如 12.5 显示为 12.50 */
	public static String getShowPrice(double price) {
		// valueOf starts from the double's shortest decimal text, so 2.675 rounds to 2.68 and is
		// not pulled down by binary error.
		return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 人民币换算为金币（rate 金币一元），按分计 */
	public static String getShowGoldPriceNew(double price, int rate) {
		// Example: 12.345 at rate 100 is first shown as 12.35, which times 100 gives 1235.
		return new BigDecimal(getShowPrice(price)).multiply(BigDecimal.valueOf(rate)).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	/** 价格加上 add 后保留两位小数，如 (9.995, 0) 为 10.0 */
	public static double getDoublePriceCal(double price, double add) {
		return Double.parseDouble(getShowPrice(price + add));
	}

	/** 文本转为数字，不是数字时为 0 */
	public static double strToDoulbe(String text) {
		try {
			// Null text throws NullPointerException, which is caught along with parse errors, so
			// it also returns 0.
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 价格文字用带人民币符号字形的字体显示 */
	public static void setRMBShow(Context context, TextView textView) {
		textView.setTypeface(Typeface.SANS_SERIF);
	}

	/**
	 * 用户再购买 currentPrice 元商品后的股点：已购未满一股的金额加上 currentPrice，满一股的整数倍后
	 * 还差多少元可再得一股；超过剩余股数时为已拥有全部剩余股点。众筹未进行时为 null
	 */
	public static UserCrowdfundingBuyEntity computeUserCrowdfundingBuy(double currentPrice, CrowdfundingBuyResDTO resDto) {
		if (resDto == null || !resDto.isIsActiveCrowdfunding() || resDto.getPerShareMoney() <= 0
				|| resDto.getSurplusShareCount() <= 0) {
			return null;
		}
		double money = resDto.getUserMoney() + currentPrice;
		// Example: userMoney 30, currentPrice 50 and perShare 100 give money 80, count 1 and 20.00
		// left. Money of exactly 100 gives count 2 and 100.00 left.
		int count = (int) (money / resDto.getPerShareMoney()) + 1;
		UserCrowdfundingBuyEntity entity = new UserCrowdfundingBuyEntity();
		// When the next share would go past the remaining shares, the count is capped and no
		// remaining amount is set.
		if (count > resDto.getSurplusShareCount()) {
			entity.setCrowdfundingFull(true);
			entity.setCrowdfundingCount(resDto.getSurplusShareCount());
		} else {
			entity.setCrowdfundingCount(count);
			entity.setRemainMoney(getShowPrice(count * resDto.getPerShareMoney() - money));
		}
		return entity;
	}
}
