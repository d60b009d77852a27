/*
 * Holds one favorite group's id and name, as WordDao.findFavoriteGroup fills them from the _id and
 * group_name columns of favorite_group.
 */
package com.lorbevia.advanced.dictionary.model;

public final class FavoriteGroup {
    private int id;
    private String name;


    public FavoriteGroup() {
    }

    public FavoriteGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
