// Stand-in for Firebase App Indexing's Indexables: builders of typed Indexables.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

public class Indexables {
    public static Indexable.Builder noteDigitalDocumentBuilder() {
        return new Indexable.Builder("NoteDigitalDocument");
    }
}
