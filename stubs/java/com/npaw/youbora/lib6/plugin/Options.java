// Stand-in for Youbora lib6's plugin.Options (NPAW analytics, not served here): the values sent with each event.
package com.npaw.youbora.lib6.plugin;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class Options {
    private final Map<String, Object> values = new TreeMap<>();

    private Object get(String key) {
        return values.get(key);
    }

    private void set(String key, Object value) {
        values.put(key, value);
    }

    public String getAccountCode() { return (String) get("accountCode"); }
    public void setAccountCode(String v) { set("accountCode", v); }
    /**
     * An unset value gives false here, while Youbora's Options start with enabled set to true.
     */
    public boolean isEnabled() { return Boolean.TRUE.equals(get("enabled")); }
    public void setEnabled(boolean v) { set("enabled", v); }
    public String getUsername() { return (String) get("username"); }
    public void setUsername(String v) { set("username", v); }
    public String getContentTitle() { return (String) get("content.title"); }
    public void setContentTitle(String v) { set("content.title", v); }
    public void setContentDuration(Double v) { set("content.duration", v); }
    public Boolean getContentIsLive() { return (Boolean) get("content.isLive"); }
    public void setContentIsLive(Boolean v) { set("content.isLive", v); }
    public void setContentResource(String v) { set("content.resource", v); }
    public String getContentCdn() { return (String) get("content.cdn"); }
    public void setContentCdn(String v) { set("content.cdn", v); }
    public String getContentTransactionCode() { return (String) get("content.transactionCode"); }
    public void setContentTransactionCode(String v) { set("content.transactionCode", v); }
    public void setContentMetadata(Bundle v) { set("content.metadata", v); }
    public Integer getAdsAfterStop() { return (Integer) get("ad.afterStop"); }
    public void setAdsAfterStop(Integer v) { set("ad.afterStop", v); }
    public void setExtraparam1(String v) { set("extraparam.1", v); }
    public void setExtraparam2(String v) { set("extraparam.2", v); }
    public void setExtraparam3(String v) { set("extraparam.3", v); }
    public void setExtraparam4(String v) { set("extraparam.4", v); }
    public void setExtraparam5(String v) { set("extraparam.5", v); }
    public void setExtraparam6(String v) { set("extraparam.6", v); }
    public void setExtraparam7(String v) { set("extraparam.7", v); }
    public void setExtraparam8(String v) { set("extraparam.8", v); }

    @Override
    public String toString() {
        return values.toString();
    }
}
