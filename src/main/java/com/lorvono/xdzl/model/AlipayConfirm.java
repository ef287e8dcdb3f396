/*
 * Plain fastjson bean for a payment confirmation: each snake_case JSON key such as pay_no or
 * third_pay is bound to its camelCase field by @JSONField, while type keeps its own name. It holds
 * no logic; the getters and setters pass values straight through, and any field missing from the
 * JSON stays null.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AlipayConfirm {

    @JSONField(name = "pay_code_url")
    private String payCodeUrl;

    @JSONField(name = "pay_no")
    private String payNo;

    @JSONField(name = "pay_source")
    private String paySource;

    @JSONField(name = "statement")
    private String statement;

    /**
     * Boxed Integer, so an absent third_pay stays null rather than becoming zero.
     */
    @JSONField(name = "third_pay")
    private Integer thirdPay;

    @JSONField(name = "third_pay_result")
    private String thirdPayResult;

    private String type;

    public String getPayCodeUrl() {
        return payCodeUrl;
    }

    public void setPayCodeUrl(String payCodeUrl) {
        this.payCodeUrl = payCodeUrl;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getPaySource() {
        return paySource;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public Integer getThirdPay() {
        return thirdPay;
    }

    public void setThirdPay(Integer thirdPay) {
        this.thirdPay = thirdPay;
    }

    public String getThirdPayResult() {
        return thirdPayResult;
    }

    public void setThirdPayResult(String thirdPayResult) {
        this.thirdPayResult = thirdPayResult;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
