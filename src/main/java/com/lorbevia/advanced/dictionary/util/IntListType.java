/*
 * Gson type token for List<Integer>, used by parseIntList.
 */
package com.lorbevia.advanced.dictionary.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class IntListType extends TypeToken<List<Integer>> {
}
