package com.travel.maintab.ui.home.scenicactivity;

import java.util.List;
import java.util.Map;

/**
 * One price policy of a ticket: its price holds on the dates of its policyData entries, each a
 * map of "startDate" and "endDate" (yyyy-MM-dd) and "day" (the weekdays it holds on, e.g.
 * "1,2,3,4,5,6,7" with 1 for Monday; empty for every day).
 */
public class Policy {
	private String policyId, policyName, policyType, price;
	private List<Map<String, String>> policyData;

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<Map<String, String>> getPolicyData() {
		return policyData;
	}

	public void setPolicyData(List<Map<String, String>> policyData) {
		this.policyData = policyData;
	}
}
