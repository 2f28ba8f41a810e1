/*
 * Groups one page of FeedArticle results with its paging state, its cache origin and a Facebook
 * NativeAd.
 */
package com.elvalin.baonet.dto;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class FeedListResponse {
    public boolean fromCache;

    public ArrayList<FeedArticle> articles;
    public int page;
    public int totalPages;
    public boolean hasMore;
    public NativeAd nativeAd;
}
