package com.veltatro.ads;

import java.util.Objects;

/**
 * One queued banner network: the adapter class and its server parameter. Equal when both are equal,
 * so AdsUtility's queue holds each network once.
 */
public class BannerBean {

    private Class<?> mNetworkClass;
    private String mServerParameter;

    public BannerBean(Class<?> pNetworkClass, String pServerParameter) {
        mNetworkClass = pNetworkClass;
        mServerParameter = pServerParameter;
    }

    public Class<?> getNetworkClass() {
        return mNetworkClass;
    }

    public String getServerParameter() {
        return mServerParameter;
    }

    @Override
    public boolean equals(Object pObject) {
        return pObject instanceof BannerBean && mNetworkClass == ((BannerBean) pObject).mNetworkClass
                && Objects.equals(mServerParameter, ((BannerBean) pObject).mServerParameter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mNetworkClass, mServerParameter);
    }
}
