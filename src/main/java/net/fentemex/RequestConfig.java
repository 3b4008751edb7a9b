/*
 * Mutable settings copied by HurlRequest's constructor. The defaults are an 8000 ms timeout, with
 * caching and cache fallback both turned on.
 */
package net.fentemex;

public final class RequestConfig {

    public String url;
    public int timeoutMs;
    public boolean useCache;
    public boolean fallbackToCache;


    public RequestConfig(){
        this.timeoutMs = 8000;
        this.useCache = true;
        this.fallbackToCache = true;
    }


   

    

  

}
