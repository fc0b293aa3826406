/*
 * Generic persistence contract for one entity type: save or update, existence check, delete,
 * listing and lookup by string id.
 */
package com.obbevio.database.interfaces;

import java.util.List;

public interface GenericDao<E> {
    void saveOrUpdate(E object);

    boolean exist(E object);

    void saveOrUpdateAll(List<E> objects);

    void delete(E object);

    void deleteAll();

    List<E> getAll();

    E getById(String id);
}
