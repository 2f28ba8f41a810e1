/*
 * Column names for recipe_instructions, given bare and qualified with the table name. The
 * qualified forms keep _id, recipe_id, description and photo unambiguous when this table is joined
 * with the other recipe tables that use the same names.
 */
package com.elvalin.baonet.recipedb;

/**
 * Columns for the "recipe_instructions" table.
 */
public class RecipeInstructionColumns {
	public static final String TABLE_NAME = "recipe_instructions";
    public static final String ID = "_id";
    public static final String QUALIFIED_ID = "recipe_instructions._id";
    public static final String RECIPE_ID = "recipe_id";
    public static final String QUALIFIED_RECIPE_ID = "recipe_instructions.recipe_id";
    public static final String NUM = "num";
    public static final String QUALIFIED_NUM = "recipe_instructions.num";
    public static final String DESCRIPTION = "description";
    public static final String QUALIFIED_DESCRIPTION = "recipe_instructions.description";
    public static final String PHOTO = "photo";
    public static final String QUALIFIED_PHOTO = "recipe_instructions.photo";
}
