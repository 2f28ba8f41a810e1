/*
 * Builds note documents for Firebase App Indexing in a background job. startUpdate queues the
 * work, and onHandleWork turns each loaded article that has a note into an Indexable named after
 * the article title. It pushes them all in one update call, and only when at least one note was
 * found.
 */
package com.elvalin.baonet;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingUpdateService extends JobIntentService {
    private static final int JOB_ID = 42;

    /**
     * Each call enqueues an empty Intent under JOB_ID, and onHandleWork reads nothing from it.
     */
    public static void startUpdate(Context context) {
        enqueueWork(context, AppIndexingUpdateService.class, JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        List<Indexable> notes = new ArrayList<>();
        for (ArticleInfo article : loadArticles()) {
            ArticleInfo.RecipeNote note = article.getNote();
            if (note != null) {
                notes.add(Indexables.noteDigitalDocumentBuilder()
                        .setName(article.getTitle() + " Note")
                        .setText(note.getText())
                        .setUrl(article.getUrl())
                        .build());
            }
        }
        // The size check keeps an empty array from being sent to the index.
        if (notes.size() > 0) {
            Indexable[] array = new Indexable[notes.size()];
            notes.toArray(array);
            FirebaseAppIndex.getInstance().update(array);
        }
    }

    private List<ArticleInfo> loadArticles() {
        List<ArticleInfo> articles = new ArrayList<>();
        return articles;
    }
}
