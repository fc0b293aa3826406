/*
 * Declares card persistence on the generic DAO, plus saving and reading card groups as a single
 * list.
 */
package com.obbevio.database.cards;

import com.obbevio.database.interfaces.GenericDao;
import com.obbevio.model.Card;
import com.obbevio.model.CardGroup;

import java.util.List;

public interface CardDao extends GenericDao<Card> {
    void storeGroupedCards(List<CardGroup> cardGroups);
    List<CardGroup> getGroupedCards();
}
