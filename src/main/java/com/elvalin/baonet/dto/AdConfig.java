/*
 * Holds ad settings as one shared instance. getInstance creates a default on first use, and
 * setInstance replaces it, as ConfigLoader does with a copy parsed by Gson. The field initializers
 * are the defaults, and Gson keeps them for any keys the JSON leaves out, because the class has a
 * no-args constructor.
 */
package com.elvalin.baonet.dto;

public class AdConfig {
    public boolean nativeAdEnabled = false;
    public boolean bannerEnabled = true;
    public boolean moreAppEnabled = false;
    public boolean interstitialEnabled = true;

    public String moreApplication;
    public int timeToShow = 5;
    public String message;
    public String interstitialSource = "admob";
    public String bannerSource = "admob";
    private static AdConfig instance;
    @Override
    public String toString() {
        try{
            return "nativeadmedia : " + nativeAdEnabled + "banner : " + bannerEnabled + " interstitial : " + interstitialEnabled + " more application : "+ moreApplication + " timetoshow : " + timeToShow + " msg : "+ message + " intersource : " + interstitialSource + " bannersource : " + bannerSource;}
        catch(Exception e){}
        return "";
    }

    /**
     * Passing null makes the next getInstance call build fresh defaults.
     */
    public static void setInstance(AdConfig inst) {
        instance = inst;
    }

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }
}
