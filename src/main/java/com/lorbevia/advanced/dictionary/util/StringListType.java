/*
 * Gson type token for List<String>, used by parseStringList.
 */
package com.lorbevia.advanced.dictionary.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class StringListType extends TypeToken<List<String>> {
}
