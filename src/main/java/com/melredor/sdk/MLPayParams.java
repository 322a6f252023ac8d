/*
 * Plain holder of one purchase's fields. MelreDorPay reads the price, role id, server id and
 * extension for the order request, then fills in the order id from the server's reply.
 */
package com.melredor.sdk;

/** A purchase the game asks for; price is in hundredths of the currency unit. */
public class MLPayParams {
    /**
     * The game leaves this unset; it is filled with the server's orderId just before
     * ManLingSDK.pay.
     */
    private String orderID;
    private String extension;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * For example, 6.99 is stored as 699 and sent in the order request as the string "699".
     */
    private int price;
    private int payType;
    /**
     * Not part of the order request that MelreDorPay builds.
     */
    private String currency;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getPayType() { return payType; }
    public void setPayType(int payType) { this.payType = payType; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
}
