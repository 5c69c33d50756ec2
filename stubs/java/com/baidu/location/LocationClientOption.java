// Stand-in for the Baidu location SDK's LocationClientOption: the stand-in device has one fix, so only the address request counts.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setAddrType(String addrType) {
        this.needAddress = "all".equals(addrType);
    }

    /**
     * This and each setter below ignore their argument in this stub; the real SDK applies them.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
