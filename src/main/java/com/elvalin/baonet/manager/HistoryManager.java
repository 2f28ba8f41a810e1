package com.elvalin.baonet.manager;

import com.elvalin.baonet.dto.ArticleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles read in this run, newest first; reading one again moves it to the top.
 */
public class HistoryManager {
    /**
     * Null until setInstance is called.
     */
    private static HistoryManager instance;
    private final List<ArticleItem> articles = new ArrayList<>();

    // StartActivity hands in its ImageLoaderConfig; the history is kept in memory and needs none of it.
    public HistoryManager(ImageLoaderConfig config){
    }

    public static HistoryManager getInstance(){
        return instance;
    }

    public static void setInstance(HistoryManager manager){
        instance = manager;
    }

    public synchronized void add(ArticleItem article){
        // Walks backwards so remove(i) never shifts an element not yet checked. Every earlier copy
        // is removed, not just the first.
        for (int i = articles.size() - 1; i >= 0; i--) {
            // An article with a null articleId matches only itself.
            if (articles.get(i) == article || (article.articleId != null && article.articleId.equals(articles.get(i).articleId))) {
                articles.remove(i);
            }
        }
        // Newest first.
        articles.add(0, article);
    }

    public void addArticle(ArticleItem article){
        add(article);
    }

    public synchronized List<ArticleItem> getArticles(){
        // A copy, so callers can iterate or change it while add() runs.
        return new ArrayList<>(articles);
    }
}
