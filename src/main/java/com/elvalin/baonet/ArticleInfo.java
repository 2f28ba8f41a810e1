/*
 * Holds one recipe: its scalar fields, an optional note and ordered lists of ingredients and
 * steps, plus its page and note addresses built from the id. Each class has a fromCursor that maps
 * the cursor's current row by column name. The recipe's own fromCursor fills only the scalar
 * columns, so the ingredients, steps and note must be added afterwards through addIngredient,
 * addStep and setNote.
 */
package com.elvalin.baonet;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ArticleInfo {

    /**
     * getUrl and getNoteUrl append to this base: id "42" gives the base followed by "42", and the
     * note address adds "/note" after that.
     */
    public static final String RECIPE_BASE_URL = "http://recipe-application.com/recipe/";

    private String id;
    private String title;
    private RecipeNote note;
    private String photo;
    private String description;
    private String prepTime;
    /**
     * The lists start empty rather than null, so get and add work on a recipe built by fromCursor.
     */
    private List<Ingredient> ingredients = new ArrayList<>();
    private List<RecipeStep> steps = new ArrayList<>();

    public ArticleInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public RecipeNote getNote() {
        return note;
    }

    public void setNote(RecipeNote note) {
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return RECIPE_BASE_URL + id;
    }

    public String getNoteUrl() {
        return RECIPE_BASE_URL + id + "/note";
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrepTime() {
        return prepTime;
    }

    public void setPrepTime(String prepTime) {
        this.prepTime = prepTime;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes this recipe;
     * getSteps behaves the same way.
     */
    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    public void addIngredient(Ingredient ingredient) {
        this.ingredients.add(ingredient);
    }

    public List<RecipeStep> getSteps() {
        return steps;
    }

    public void addStep(RecipeStep step) {
        this.steps.add(step);
    }

    /**
     * Reads only the cursor's current row, so the caller must position the cursor first. Columns
     * are matched by exact name: any other column is ignored, and a missing one leaves its field
     * null. The id is written straight to the field because it has no setter. Without an "_id"
     * column the id stays null and getUrl ends in "null".
     */
    public static ArticleInfo fromCursor(Cursor cursor) {
        ArticleInfo recipe = new ArticleInfo(null);
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String columnName = cursor.getColumnName(i);
            if (columnName.equals("_id")) {
                recipe.id = cursor.getString(i);
            } else if (columnName.equals("title")) {
                recipe.setTitle(cursor.getString(i));
            } else if (columnName.equals("description")) {
                recipe.setDescription(cursor.getString(i));
            } else if (columnName.equals("photo")) {
                recipe.setPhoto(cursor.getString(i));
            } else if (columnName.equals("prep_time")) {
                recipe.setPrepTime(cursor.getString(i));
            }
        }
        return recipe;
    }

    public static class Ingredient {
        private String description;
        private String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Uses the same name matching as the recipe's fromCursor: only "amount" and "description"
         * are read, and a missing column leaves its field null.
         */
        public static Ingredient fromCursor(Cursor cursor) {
            Ingredient ingredient = new Ingredient();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String columnName = cursor.getColumnName(i);
                if (columnName.equals("amount")) {
                    ingredient.setAmount(cursor.getString(i));
                } else if (columnName.equals("description")) {
                    ingredient.setDescription(cursor.getString(i));
                }
            }
            return ingredient;
        }
    }

    public static class RecipeNote {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Only the "text" column is read; without it the note's text stays null.
         */
        public static RecipeNote fromCursor(Cursor cursor) {
            RecipeNote note = new RecipeNote();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String columnName = cursor.getColumnName(i);
                if (columnName.equals("text")) {
                    note.setText(cursor.getString(i));
                }
            }
            return note;
        }
    }

    public static class RecipeStep {
        private String description;
        private String photo;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * Only "photo" and "description" are read, and any other column is ignored; a missing one
         * leaves its field null.
         */
        public static RecipeStep fromCursor(Cursor cursor) {
            RecipeStep step = new RecipeStep();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String columnName = cursor.getColumnName(i);
                if (columnName.equals("photo")) {
                    step.setPhoto(cursor.getString(i));
                } else if (columnName.equals("description")) {
                    step.setDescription(cursor.getString(i));
                }
            }
            return step;
        }
    }

}
