/*
 * Bundles a service phone number, a health fund amount held as a double and a list of VipKT
 * entries, with plain accessors and no checks.
 */
package com.melvitro.myfamily.model;

import java.util.List;

public class ServiceInfo {

    private String servicePhone;
    private double healthFund;
    /**
     * Null until it is set. The getter returns this same list, so a caller that modifies it
     * changes this object.
     */
    private List<VipKT> userServices;

    public double getHealthFund() {
        return healthFund;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public List<VipKT> getUserServices() {
        return userServices;
    }

    public void setHealthFund(double healthFund) {
        this.healthFund = healthFund;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setUserServices(List<VipKT> userServices) {
        this.userServices = userServices;
    }
}
