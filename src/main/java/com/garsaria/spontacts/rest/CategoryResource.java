/*
 * Request builder for categories; it inherits every operation from BaseResource and only sets the
 * decoded type to Category.
 */
package com.garsaria.spontacts.rest;

import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Category;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

public class CategoryResource extends BaseResource<Category> {

    public CategoryResource(Session session) {
        super(session);
    }

    @Override
    protected JavaType getResultType() {
        return TypeFactory.defaultInstance().constructType(Category.class);
    }

}
