// Stand-in for Firebase App Indexing's Indexable: one document of the app's on-device index, as properties by name.
package com.google.firebase.appindexing;

import java.util.HashMap;
import java.util.Map;

public class Indexable {
    private final Map<String, String> properties;

    Indexable(Map<String, String> properties) {
        this.properties = properties;
    }

    /** A property as the builder set it: "type", "name", "url", "image", "description" or "text"; null when unset. */
    public String get(String key) {
        return properties.get(key);
    }

    public static class Builder {
        private final Map<String, String> properties = new HashMap<>();

        public Builder() {
            this("Thing");
        }

        public Builder(String type) {
            properties.put("type", type);
        }

        public Builder setName(String name) {
            return put("name", name);
        }

        public Builder setUrl(String url) {
            return put("url", url);
        }

        public Builder setImage(String url) {
            return put("image", url);
        }

        public Builder setDescription(String description) {
            return put("description", description);
        }

        public Builder setText(String text) {
            return put("text", text);
        }

        private Builder put(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public Indexable build() {
            return new Indexable(new HashMap<>(properties));
        }
    }
}
