/*
 * Plain holder for one order-like record, each field a String with a getter and a setter and no
 * validation or derived values. Prices, discount, tax rate, shipping fee and quantity are all
 * text, so no totals are computed here. totalPrice is only what was stored.
 */
package com.eldeno.model;

/** One voucher (ticket) of the user. */
public class OrderDetail {
	/**
	 * Times are kept as given text, so sorting by time needs parsing. String order matches time
	 * order only when all values share one zero-padded format: "9:05" sorts after "10:00".
	 */
	private String createTime;
	private String customerName;
	private String customerPhone;
	private String deliveryAddress;
	private String discount;
	private String finishTime;
	private String invoiceTitle;
	private String orderNo;
	private String payTime;
	private String paymentMethod;
	private String productName;
	/**
	 * quantity is text, so multiply only after parsing: "3" with unitPrice "2.50" gives 7.50. The
	 * class never checks that totalPrice agrees.
	 */
	private String quantity;
	private String remark;
	private String shipTime;
	private String shippingFee;
	/**
	 * status holds whatever text was set; there is no fixed set of values here.
	 */
	private String status;
	/**
	 * taxRate is stored as given; this class cannot tell whether it is a fraction or a percent.
	 */
	private String taxRate;
	private String totalPrice;
	private String unitPrice;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getShipTime() {
		return shipTime;
	}

	public void setShipTime(String shipTime) {
		this.shipTime = shipTime;
	}

	public String getShippingFee() {
		return shippingFee;
	}

	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
}
