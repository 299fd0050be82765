package com.jh.paymentcomponentinterface.model;

import java.io.Serializable;

/**
 * Replacement of the payment component's page description: the URL, title and related id of an
 * in-app web page.
 */
public class CusTomTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hrefUrl;
	private String name;
	private String relationId;

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}
}
