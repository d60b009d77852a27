/*
 * Gson type token for nested integer lists, used by parseNestedIntLists.
 */
package com.lorbevia.advanced.dictionary.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class NestedIntListType extends TypeToken<List<List<Integer>>> {

}
