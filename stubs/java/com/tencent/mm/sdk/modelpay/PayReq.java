/* Stand-in for the old WeChat open SDK (see com.tencent.mm.sdk.openapi.WXAPIFactory): a payment
 * request for an order. */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String prepayId;
	public String extData;
}
