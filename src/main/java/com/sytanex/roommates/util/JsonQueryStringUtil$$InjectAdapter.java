/*
 * Dagger binding for JsonQueryStringUtil. The super call registers its provide key, members key, a
 * false flag and the class, and get builds a fresh instance through the no-argument constructor on
 * every call.
 */
package com.sytanex.roommates.util;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@link Binding} representing a constructor
 * {@link JsonQueryStringUtil#JsonQueryStringUtil()}.
 */
public final class JsonQueryStringUtil$$InjectAdapter
    extends Binding<JsonQueryStringUtil>
    implements Provider<JsonQueryStringUtil> {

  public JsonQueryStringUtil$$InjectAdapter() {
    super("com.sytanex.roommates.util.JsonQueryStringUtil", "members/com.sytanex.roommates.util.JsonQueryStringUtil", false, JsonQueryStringUtil.class);
  }

  @Override
  public JsonQueryStringUtil get() {
    JsonQueryStringUtil result = new JsonQueryStringUtil();
    return result;
  }

}
