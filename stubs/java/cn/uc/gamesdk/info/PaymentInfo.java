/*
 * Stand-in for the UC game SDK: what a payment is for.
 */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private String customInfo;
	private float amount;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}
}
