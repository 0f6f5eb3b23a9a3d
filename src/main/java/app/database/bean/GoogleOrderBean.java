/*
 * Mutable holder for one order, with its id, time, a JSON string and a count, read and written
 * through plain setters and getters. orderTime has a setter but no getter, so toString is the only
 * place that reads it here.
 */
package app.database.bean;

public class GoogleOrderBean {
    public String orderId;//订单号
    public String orderTime;
    public String googleJson;//Google的支付信息json
    public int num;

    public String getGoogleJson() {
        return googleJson;
    }


    public void setOrderId(String ordId) {
        orderId = ordId;
    }

    public String getOrderId() {
        return orderId;
    }


    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes, for example orderId='null'.
        return "GoogleOrderBean{" +
                "orderId='" + orderId + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", googleJson='" + googleJson + '\'' +
                ", num=" + num +
                '}';
    }

    public void setGoogleJson(String googleBpayInfo) {
        this.googleJson = googleBpayInfo;
    }

    public int getNum() {
        return num;
    }

    public void setOrderTime(String time) {
        this.orderTime = time;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
