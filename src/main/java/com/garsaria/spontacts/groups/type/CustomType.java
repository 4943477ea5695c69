/*
 * Declares the GraphQL ID scalar, mapped to java.lang.String, as the only custom scalar type here.
 */
package com.garsaria.spontacts.groups.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
  ID {
    @Override public String typeName() {
      return "ID";
    }

    @Override public String className() {
      return "java.lang.String";
    }
  },
  ;

}
