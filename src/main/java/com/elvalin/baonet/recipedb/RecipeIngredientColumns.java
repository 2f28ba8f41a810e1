/*
 * Column names for recipe_ingredients, each given bare and in table-qualified form for queries
 * that join tables sharing names such as _id, recipe_id and description.
 */
package com.elvalin.baonet.recipedb;

/**
 * Columns for the "recipe_ingredients" table.
 */
public class RecipeIngredientColumns {
	public static final String TABLE_NAME = "recipe_ingredients";
    public static final String ID = "_id";
    public static final String QUALIFIED_ID = "recipe_ingredients._id";
    public static final String RECIPE_ID = "recipe_id";
    public static final String QUALIFIED_RECIPE_ID = "recipe_ingredients.recipe_id";
    public static final String AMOUNT = "amount";
    public static final String QUALIFIED_AMOUNT = "recipe_ingredients.amount";
    public static final String DESCRIPTION = "description";
    public static final String QUALIFIED_DESCRIPTION = "recipe_ingredients.description";
}
