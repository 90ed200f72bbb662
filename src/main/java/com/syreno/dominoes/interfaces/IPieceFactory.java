/*
 * Creates the domino set and keeps it as a list of connector pairs. Callers can look up the logic
 * or graphic piece by index, or turn a logic list into the matching graphics.
 */
package com.syreno.dominoes.interfaces;

import com.syreno.dominoes.LogicPiece;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public interface IPieceFactory {
     void createPieces();
     void resetFactory();
     /**
      * Overload that takes a JSONObject along with the reset.
      */
     void resetFactory(JSONObject jsonObject);

     void initializeConnector();
     List<IGraphicPiece> getGraphicsListByLogicList(List<LogicPiece> logicPiecesList);

     /**
      * get Logic piece by index
      *
      * @param index
      *            piece index
      * @return LogicPiece
      */
     LogicPiece getLogicPieceByIndex(int index);
     IGraphicPiece getGraphicsPieceByIndex(int index);
     LinkedList<IPieceConnector> getPieceManager();
}
