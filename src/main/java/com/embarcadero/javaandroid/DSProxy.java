/*
 * Turns remote server operations into plain Java calls, with one nested proxy class for chat and
 * one for dominoes matches, each built on a DSRESTConnection held by the DSAdmin base. Every call
 * takes the same path: create a command from the connection, choose GET or POST, name the remote
 * operation as "Class.Method" text, prepare the command with that operation's parameter metadata,
 * fill input slots by index, execute, and then read any outputs back from the same command object.
 * Each metadata array is built on first use and kept in a field of the proxy instance, so later
 * calls on that instance reuse it. Operations that return both a message and a boolean come back
 * in small holder classes, because Java has no out parameters.
 */
package com.embarcadero.javaandroid;

@SuppressWarnings("unused")
public class DSProxy {

  /**
   * Proxy for the chat operations. The three Send methods take the same four inputs and differ
   * only in the remote operation named in setText. None of them returns a value to the caller.
   */
  public static class TChatServerMethods extends DSAdmin
  {

    /**
     * Hands the connection to the DSAdmin base. Every method in this class reaches the server
     * through getConnection(), which comes from that base.
     */
    public TChatServerMethods(DSRESTConnection Connection)
    {
      super(Connection);
    }

    /**
     * Stays null until EchoString first runs. After that it holds the array the getter built, for
     * the life of this proxy instance.
     */
    private DSRESTParameterMetaData[] TChatServerMethods_EchoString_Metadata;
    /**
     * Builds the array only when the field is still null and returns the stored array on every
     * later call, so each call after the first skips rebuilding the metadata.
     */
    private DSRESTParameterMetaData[] get_TChatServerMethods_EchoString_Metadata()
    {
      if (TChatServerMethods_EchoString_Metadata == null)
      {
        // The order of the entries fixes the parameter indexes used in EchoString: "Value" is slot
        // 0 and the unnamed entry is slot 1, which is where the result is read from.
        TChatServerMethods_EchoString_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("Value", 1, 26, "string"),
          new DSRESTParameterMetaData("", 4, 26, "string")
        };
      }
      return TChatServerMethods_EchoString_Metadata;
    }

    /**
     * Sends one string to the remote EchoString and returns the string found in slot 1 after
     * execute. For example, with Value at index 0, the reply is read from index 1 because that is
     * the second metadata entry.
     */
    public String EchoString(String Value) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TChatServerMethods.EchoString");
      // prepare must run before any getParameter call, because the slots addressed by index are
      // laid out from this metadata array.
      cmd.prepare(get_TChatServerMethods_EchoString_Metadata());
      cmd.getParameter(0).getValue().SetAsString(Value);
      getConnection().execute(cmd);
      // The result is read from the same command object that was executed, so it is only
      // meaningful after execute has returned.
      return cmd.getParameter(1).getValue().GetAsString();
    }
    private DSRESTParameterMetaData[] TChatServerMethods_SendText_Metadata;
    private DSRESTParameterMetaData[] get_TChatServerMethods_SendText_Metadata()
    {
      if (TChatServerMethods_SendText_Metadata == null)
      {
        // Four named inputs and no unnamed entry, which matches SendText reading nothing back
        // after execute.
        TChatServerMethods_SendText_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("MatchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("Value", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerName", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerNumber", 1, 6, "Integer")
        };
      }
      return TChatServerMethods_SendText_Metadata;
    }

    /**
     * Sends a text message for a match. The indexes 0 to 3 follow the metadata order MatchCode,
     * Value, PlayerName, PlayerNumber, so reordering either the array or the setter calls would
     * put values in the wrong slots.
     */
    public void SendText(String MatchCode, String Value, String PlayerName, int PlayerNumber) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TChatServerMethods.SendText");
      cmd.prepare(get_TChatServerMethods_SendText_Metadata());
      cmd.getParameter(0).getValue().SetAsString(MatchCode);
      cmd.getParameter(1).getValue().SetAsString(Value);
      cmd.getParameter(2).getValue().SetAsString(PlayerName);
      // The Integer entry at index 3 is filled with SetAsInt32, which matches the int argument.
      cmd.getParameter(3).getValue().SetAsInt32(PlayerNumber);
      getConnection().execute(cmd);
    }
    private DSRESTParameterMetaData[] TChatServerMethods_SendEmoticon_Metadata;
    private DSRESTParameterMetaData[] get_TChatServerMethods_SendEmoticon_Metadata()
    {
      if (TChatServerMethods_SendEmoticon_Metadata == null)
      {
        // Same shape as the SendText metadata, but built and stored in its own field, so changing
        // one array does not affect the other.
        TChatServerMethods_SendEmoticon_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("MatchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("Value", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerName", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerNumber", 1, 6, "Integer")
        };
      }
      return TChatServerMethods_SendEmoticon_Metadata;
    }

    /**
     * Same call pattern as SendText, but it names the remote SendEmoticon operation. Value goes in
     * slot 1 as a string.
     */
    public void SendEmoticon(String MatchCode, String Value, String PlayerName, int PlayerNumber) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TChatServerMethods.SendEmoticon");
      cmd.prepare(get_TChatServerMethods_SendEmoticon_Metadata());
      cmd.getParameter(0).getValue().SetAsString(MatchCode);
      cmd.getParameter(1).getValue().SetAsString(Value);
      cmd.getParameter(2).getValue().SetAsString(PlayerName);
      cmd.getParameter(3).getValue().SetAsInt32(PlayerNumber);
      getConnection().execute(cmd);
    }
    private DSRESTParameterMetaData[] TChatServerMethods_SendSound_Metadata;
    private DSRESTParameterMetaData[] get_TChatServerMethods_SendSound_Metadata()
    {
      if (TChatServerMethods_SendSound_Metadata == null)
      {
        // Same four inputs as the other two Send operations, in the same order.
        TChatServerMethods_SendSound_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("MatchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("Value", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerName", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerNumber", 1, 6, "Integer")
        };
      }
      return TChatServerMethods_SendSound_Metadata;
    }

    /**
     * Same call pattern as SendText and SendEmoticon, sent to the remote SendSound operation.
     * Nothing is read back after execute.
     */
    public void SendSound(String MatchCode, String Value, String PlayerName, int PlayerNumber) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TChatServerMethods.SendSound");
      cmd.prepare(get_TChatServerMethods_SendSound_Metadata());
      cmd.getParameter(0).getValue().SetAsString(MatchCode);
      cmd.getParameter(1).getValue().SetAsString(Value);
      cmd.getParameter(2).getValue().SetAsString(PlayerName);
      cmd.getParameter(3).getValue().SetAsInt32(PlayerNumber);
      getConnection().execute(cmd);
    }
  }

  /**
   * Proxy for the dominoes match operations. Each public method follows the create, prepare, fill,
   * execute, read sequence. GET is used where every input is a string, int or boolean, and POST is
   * used exactly where a JSON value is sent as an input.
   */
  public static class TDominoesServerMethods extends DSAdmin
  {

    /**
     * Passes the connection to the DSAdmin base; every method below uses it through
     * getConnection().
     */
    public TDominoesServerMethods(DSRESTConnection Connection)
    {
      super(Connection);
    }

    private DSRESTParameterMetaData[] TDominoesServerMethods_DataModuleCreate_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_DataModuleCreate_Metadata()
    {
      if (TDominoesServerMethods_DataModuleCreate_Metadata == null)
      {
        // The single entry is typed "TObject", but DataModuleCreate fills it with a TJSONObject
        // through SetAsJSONValue.
        TDominoesServerMethods_DataModuleCreate_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("Sender", 1, 37, "TObject")
        };
      }
      return TDominoesServerMethods_DataModuleCreate_Metadata;
    }

    /**
     * Sends a JSON object as the only input and reads nothing back.
     */
    public void DataModuleCreate(TJSONObject Sender) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      // POST is used here because slot 0 carries a JSON value, consistent with the other methods
      // in this class that send JSON.
      cmd.setRequestType(DSHTTPRequestType.POST);
      cmd.setText("TDominoesServerMethods.DataModuleCreate");
      cmd.prepare(get_TDominoesServerMethods_DataModuleCreate_Metadata());
      cmd.getParameter(0).getValue().SetAsJSONValue(Sender);
      getConnection().execute(cmd);
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_DataModuleDestroy_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_DataModuleDestroy_Metadata()
    {
      if (TDominoesServerMethods_DataModuleDestroy_Metadata == null)
      {
        // Same single "Sender" entry as the DataModuleCreate metadata, held in a separate field.
        TDominoesServerMethods_DataModuleDestroy_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("Sender", 1, 37, "TObject")
        };
      }
      return TDominoesServerMethods_DataModuleDestroy_Metadata;
    }

    /**
     * Mirrors DataModuleCreate, with the same POST and JSON slot 0, but names the remote
     * DataModuleDestroy operation.
     */
    public void DataModuleDestroy(TJSONObject Sender) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.POST);
      cmd.setText("TDominoesServerMethods.DataModuleDestroy");
      cmd.prepare(get_TDominoesServerMethods_DataModuleDestroy_Metadata());
      cmd.getParameter(0).getValue().SetAsJSONValue(Sender);
      getConnection().execute(cmd);
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_EchoString_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_EchoString_Metadata()
    {
      if (TDominoesServerMethods_EchoString_Metadata == null)
      {
        // Input "Value" is at slot 0 and the unnamed result is at slot 1, the same layout as the
        // chat proxy's EchoString.
        TDominoesServerMethods_EchoString_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("Value", 1, 26, "string"),
          new DSRESTParameterMetaData("", 4, 26, "string")
        };
      }
      return TDominoesServerMethods_EchoString_Metadata;
    }

    /**
     * Same as the chat EchoString, but addressed to this class's remote operation through the
     * setText name.
     */
    public String EchoString(String Value) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.EchoString");
      cmd.prepare(get_TDominoesServerMethods_EchoString_Metadata());
      cmd.getParameter(0).getValue().SetAsString(Value);
      getConnection().execute(cmd);
      return cmd.getParameter(1).getValue().GetAsString();
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_ReverseString_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_ReverseString_Metadata()
    {
      if (TDominoesServerMethods_ReverseString_Metadata == null)
      {
        // Same layout as EchoString: one string input at 0 and the unnamed string result at 1.
        TDominoesServerMethods_ReverseString_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("Value", 1, 26, "string"),
          new DSRESTParameterMetaData("", 4, 26, "string")
        };
      }
      return TDominoesServerMethods_ReverseString_Metadata;
    }

    /**
     * Sends Value and returns whatever string the server leaves in slot 1. Any transformation
     * happens on the server side and cannot be seen here.
     */
    public String ReverseString(String Value) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.ReverseString");
      cmd.prepare(get_TDominoesServerMethods_ReverseString_Metadata());
      cmd.getParameter(0).getValue().SetAsString(Value);
      getConnection().execute(cmd);
      return cmd.getParameter(1).getValue().GetAsString();
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_Matches_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_Matches_Metadata()
    {
      if (TDominoesServerMethods_Matches_Metadata == null)
      {
        // The only entry is the unnamed result, so it is slot 0. Nothing is set before execute.
        TDominoesServerMethods_Matches_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("", 4, 37, "TJSONArray")
        };
      }
      return TDominoesServerMethods_Matches_Metadata;
    }

    /**
     * Takes no inputs. It executes straight after prepare and returns the JSON read from slot 0.
     */
    public TJSONArray Matches() throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.Matches");
      cmd.prepare(get_TDominoesServerMethods_Matches_Metadata());
      getConnection().execute(cmd);
      // The cast expects a JSON array. If slot 0 holds another kind of JSON value, the cast throws
      // ClassCastException.
      return (TJSONArray) cmd.getParameter(0).getValue().GetAsJSONValue();
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_HasActiveMatches_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_HasActiveMatches_Metadata()
    {
      if (TDominoesServerMethods_HasActiveMatches_Metadata == null)
      {
        // The int input "IDPlayer" is at slot 0 and the unnamed Boolean result is at slot 1.
        TDominoesServerMethods_HasActiveMatches_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("IDPlayer", 1, 6, "Integer"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TDominoesServerMethods_HasActiveMatches_Metadata;
    }

    /**
     * Sends IDPlayer with SetAsInt32 and returns the boolean read from slot 1.
     */
    public boolean HasActiveMatches(int IDPlayer) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.HasActiveMatches");
      cmd.prepare(get_TDominoesServerMethods_HasActiveMatches_Metadata());
      cmd.getParameter(0).getValue().SetAsInt32(IDPlayer);
      getConnection().execute(cmd);
      return cmd.getParameter(1).getValue().GetAsBoolean();
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_GetActiveMatches_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_GetActiveMatches_Metadata()
    {
      if (TDominoesServerMethods_GetActiveMatches_Metadata == null)
      {
        // Same shape as the Matches metadata: a single unnamed JSON array result at slot 0.
        TDominoesServerMethods_GetActiveMatches_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("", 4, 37, "TJSONArray")
        };
      }
      return TDominoesServerMethods_GetActiveMatches_Metadata;
    }

    /**
     * Works exactly like Matches but names the remote GetActiveMatches operation, including the
     * same cast on the slot 0 value.
     */
    public TJSONArray GetActiveMatches() throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.GetActiveMatches");
      cmd.prepare(get_TDominoesServerMethods_GetActiveMatches_Metadata());
      getConnection().execute(cmd);
      return (TJSONArray) cmd.getParameter(0).getValue().GetAsJSONValue();
    }
    /**
     * Carries the two outputs of CreateMatch: the "Msg" string from slot 1 and the boolean result
     * from slot 2.
     */
    public static class CreateMatchReturns
    {
      public String Msg;
      public boolean returnValue;
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_CreateMatch_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_CreateMatch_Metadata()
    {
      if (TDominoesServerMethods_CreateMatch_Metadata == null)
      {
        // Input MatchValues is at 0, the named output "Msg" is at 1, and the unnamed Boolean is at
        // 2. CreateMatch sets only slot 0 before execute and reads slots 1 and 2 afterwards.
        TDominoesServerMethods_CreateMatch_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("MatchValues", 1, 37, "TJSONObject"),
          new DSRESTParameterMetaData("Msg", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TDominoesServerMethods_CreateMatch_Metadata;
    }

    /**
     * Sends the match description as JSON, which is why it uses POST, then packs the message and
     * the boolean into a new CreateMatchReturns.
     */
    public CreateMatchReturns CreateMatch(TJSONObject MatchValues) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.POST);
      cmd.setText("TDominoesServerMethods.CreateMatch");
      cmd.prepare(get_TDominoesServerMethods_CreateMatch_Metadata());
      cmd.getParameter(0).getValue().SetAsJSONValue(MatchValues);
      getConnection().execute(cmd);
      CreateMatchReturns ret = new CreateMatchReturns();
      // "Msg" is read back from slot 1 even though nothing was written to it before execute, so
      // its value comes from the executed command.
      ret.Msg = cmd.getParameter(1).getValue().GetAsString();
      ret.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
      return ret;
    }
    public static class JoinMatchReturns
    {
      public String Msg;
      public boolean returnValue;
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_JoinMatch_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_JoinMatch_Metadata()
    {
      if (TDominoesServerMethods_JoinMatch_Metadata == null)
      {
        // Five string inputs fill slots 0 to 4, "Msg" is slot 5 and the unnamed Boolean is slot 6.
        // JoinMatch's getParameter indexes depend on this exact order.
        TDominoesServerMethods_JoinMatch_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("NickName", 1, 26, "string"),
          new DSRESTParameterMetaData("DeviceID", 1, 26, "string"),
          new DSRESTParameterMetaData("RegistrationID", 1, 26, "string"),
          new DSRESTParameterMetaData("Password", 1, 26, "string"),
          new DSRESTParameterMetaData("Msg", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TDominoesServerMethods_JoinMatch_Metadata;
    }

    /**
     * Every input here is a string, so it uses GET. It returns the message from slot 5 and the
     * boolean from slot 6 in a JoinMatchReturns.
     */
    public JoinMatchReturns JoinMatch(String matchCode, String NickName, String DeviceID, String RegistrationID, String Password) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.JoinMatch");
      cmd.prepare(get_TDominoesServerMethods_JoinMatch_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      cmd.getParameter(1).getValue().SetAsString(NickName);
      cmd.getParameter(2).getValue().SetAsString(DeviceID);
      cmd.getParameter(3).getValue().SetAsString(RegistrationID);
      cmd.getParameter(4).getValue().SetAsString(Password);
      getConnection().execute(cmd);
      JoinMatchReturns ret = new JoinMatchReturns();
      // The indexes 5 and 6 come right after the five inputs. Adding or removing an input in the
      // metadata would shift both of them.
      ret.Msg = cmd.getParameter(5).getValue().GetAsString();
      ret.returnValue = cmd.getParameter(6).getValue().GetAsBoolean();
      return ret;
    }
    /**
     * Holder for OpponentJoinMatch's "Msg" from slot 3 and its boolean result from slot 4.
     */
    public static class OpponentJoinMatchReturns
    {
      public String Msg;
      public boolean returnValue;
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_OpponentJoinMatch_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_OpponentJoinMatch_Metadata()
    {
      if (TDominoesServerMethods_OpponentJoinMatch_Metadata == null)
      {
        // Two string inputs come first, then the JSON object "Opponent" at 2, then "Msg" at 3 and
        // the unnamed Boolean at 4.
        TDominoesServerMethods_OpponentJoinMatch_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("Password", 1, 26, "string"),
          new DSRESTParameterMetaData("Opponent", 1, 37, "TJSONObject"),
          new DSRESTParameterMetaData("Msg", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TDominoesServerMethods_OpponentJoinMatch_Metadata;
    }

    /**
     * Uses POST because slot 2 carries a JSON object. Its results come from slots 3 and 4, the
     * positions right after the three inputs.
     */
    public OpponentJoinMatchReturns OpponentJoinMatch(String matchCode, String Password, TJSONObject Opponent) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.POST);
      cmd.setText("TDominoesServerMethods.OpponentJoinMatch");
      cmd.prepare(get_TDominoesServerMethods_OpponentJoinMatch_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      cmd.getParameter(1).getValue().SetAsString(Password);
      // The JSON object goes in with SetAsJSONValue, the same setter used for every JSON input in
      // this class.
      cmd.getParameter(2).getValue().SetAsJSONValue(Opponent);
      getConnection().execute(cmd);
      OpponentJoinMatchReturns ret = new OpponentJoinMatchReturns();
      ret.Msg = cmd.getParameter(3).getValue().GetAsString();
      ret.returnValue = cmd.getParameter(4).getValue().GetAsBoolean();
      return ret;
    }
    /**
     * Holder for PlayMatch's message from slot 1 and its boolean from slot 2.
     */
    public static class PlayMatchReturns
    {
      public String Msg;
      public boolean returnValue;
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_PlayMatch_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_PlayMatch_Metadata()
    {
      if (TDominoesServerMethods_PlayMatch_Metadata == null)
      {
        // One string input at 0, then "Msg" at 1 and the Boolean result at 2, the same layout as
        // the DeleteMatch metadata.
        TDominoesServerMethods_PlayMatch_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("Msg", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TDominoesServerMethods_PlayMatch_Metadata;
    }

    /**
     * Sends only the match code and returns a new PlayMatchReturns filled after execute.
     */
    public PlayMatchReturns PlayMatch(String matchCode) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.PlayMatch");
      cmd.prepare(get_TDominoesServerMethods_PlayMatch_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      getConnection().execute(cmd);
      PlayMatchReturns ret = new PlayMatchReturns();
      ret.Msg = cmd.getParameter(1).getValue().GetAsString();
      ret.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
      return ret;
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_NextMove_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_NextMove_Metadata()
    {
      if (TDominoesServerMethods_NextMove_Metadata == null)
      {
        // Four inputs and no unnamed entry, so NextMove reads nothing back. "Board" is the JSON
        // array at slot 2.
        TDominoesServerMethods_NextMove_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerNumber", 1, 6, "Integer"),
          new DSRESTParameterMetaData("Board", 1, 37, "TJSONArray"),
          new DSRESTParameterMetaData("PlayerPiecesUsed", 1, 6, "Integer")
        };
      }
      return TDominoesServerMethods_NextMove_Metadata;
    }

    /**
     * Uses POST because Board is sent as JSON. PlayerNumber and PlayerPiecesUsed go to slots 1 and
     * 3 as 32-bit ints.
     */
    public void NextMove(String matchCode, int PlayerNumber, TJSONArray Board, int PlayerPiecesUsed) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.POST);
      cmd.setText("TDominoesServerMethods.NextMove");
      cmd.prepare(get_TDominoesServerMethods_NextMove_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      cmd.getParameter(1).getValue().SetAsInt32(PlayerNumber);
      cmd.getParameter(2).getValue().SetAsJSONValue(Board);
      cmd.getParameter(3).getValue().SetAsInt32(PlayerPiecesUsed);
      getConnection().execute(cmd);
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_Pass_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_Pass_Metadata()
    {
      if (TDominoesServerMethods_Pass_Metadata == null)
      {
        // Two inputs, the match code at 0 and the player number at 1, with no result slot.
        TDominoesServerMethods_Pass_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerNumber", 1, 6, "Integer")
        };
      }
      return TDominoesServerMethods_Pass_Metadata;
    }

    /**
     * Sends the match code and player number with GET and returns nothing.
     */
    public void Pass(String matchCode, int PlayerNumber) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.Pass");
      cmd.prepare(get_TDominoesServerMethods_Pass_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      cmd.getParameter(1).getValue().SetAsInt32(PlayerNumber);
      getConnection().execute(cmd);
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_CatchPiece_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_CatchPiece_Metadata()
    {
      if (TDominoesServerMethods_CatchPiece_Metadata == null)
      {
        // The unnamed Integer result sits at slot 2, after the two inputs.
        TDominoesServerMethods_CatchPiece_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerNumber", 1, 6, "Integer"),
          new DSRESTParameterMetaData("", 4, 6, "Integer")
        };
      }
      return TDominoesServerMethods_CatchPiece_Metadata;
    }

    /**
     * Returns the int read from slot 2 with GetAsInt32 once execute has finished.
     */
    public int CatchPiece(String matchCode, int PlayerNumber) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.CatchPiece");
      cmd.prepare(get_TDominoesServerMethods_CatchPiece_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      cmd.getParameter(1).getValue().SetAsInt32(PlayerNumber);
      getConnection().execute(cmd);
      return cmd.getParameter(2).getValue().GetAsInt32();
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_LeaveGame_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_LeaveGame_Metadata()
    {
      if (TDominoesServerMethods_LeaveGame_Metadata == null)
      {
        // Same two inputs as the Pass metadata, in the same order.
        TDominoesServerMethods_LeaveGame_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("PlayerNumber", 1, 6, "Integer")
        };
      }
      return TDominoesServerMethods_LeaveGame_Metadata;
    }

    /**
     * Same call shape as Pass, but it names the remote LeaveGame operation.
     */
    public void LeaveGame(String matchCode, int PlayerNumber) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.LeaveGame");
      cmd.prepare(get_TDominoesServerMethods_LeaveGame_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      cmd.getParameter(1).getValue().SetAsInt32(PlayerNumber);
      getConnection().execute(cmd);
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_SynchronizeMatch_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_SynchronizeMatch_Metadata()
    {
      if (TDominoesServerMethods_SynchronizeMatch_Metadata == null)
      {
        // The match code is at 0 and the unnamed JSON object result is at 1.
        TDominoesServerMethods_SynchronizeMatch_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("", 4, 37, "TJSONObject")
        };
      }
      return TDominoesServerMethods_SynchronizeMatch_Metadata;
    }

    /**
     * Sends the match code and returns the JSON object from slot 1. The cast throws
     * ClassCastException if the server puts another kind of JSON value there.
     */
    public TJSONObject SynchronizeMatch(String matchCode) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.SynchronizeMatch");
      cmd.prepare(get_TDominoesServerMethods_SynchronizeMatch_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      getConnection().execute(cmd);
      return (TJSONObject) cmd.getParameter(1).getValue().GetAsJSONValue();
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_ClearJoinMatch_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_ClearJoinMatch_Metadata()
    {
      if (TDominoesServerMethods_ClearJoinMatch_Metadata == null)
      {
        // A string input at 0 and a Boolean input "Notify" at 1. Nothing is read back.
        TDominoesServerMethods_ClearJoinMatch_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("Notify", 1, 4, "Boolean")
        };
      }
      return TDominoesServerMethods_ClearJoinMatch_Metadata;
    }

    public void ClearJoinMatch(String matchCode, boolean Notify) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.ClearJoinMatch");
      cmd.prepare(get_TDominoesServerMethods_ClearJoinMatch_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      // The boolean flag is written with SetAsBoolean to match the Boolean entry at slot 1.
      cmd.getParameter(1).getValue().SetAsBoolean(Notify);
      getConnection().execute(cmd);
    }
    /**
     * Holder for DeleteMatch's message from slot 1 and its boolean from slot 2.
     */
    public static class DeleteMatchReturns
    {
      public String Msg;
      public boolean returnValue;
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_DeleteMatch_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_DeleteMatch_Metadata()
    {
      if (TDominoesServerMethods_DeleteMatch_Metadata == null)
      {
        TDominoesServerMethods_DeleteMatch_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("matchCode", 1, 26, "string"),
          new DSRESTParameterMetaData("Msg", 2, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TDominoesServerMethods_DeleteMatch_Metadata;
    }

    /**
     * Sends one match code with GET and packs "Msg" and the boolean result into a new
     * DeleteMatchReturns.
     */
    public DeleteMatchReturns DeleteMatch(String matchCode) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.DeleteMatch");
      cmd.prepare(get_TDominoesServerMethods_DeleteMatch_Metadata());
      cmd.getParameter(0).getValue().SetAsString(matchCode);
      getConnection().execute(cmd);
      DeleteMatchReturns ret = new DeleteMatchReturns();
      ret.Msg = cmd.getParameter(1).getValue().GetAsString();
      ret.returnValue = cmd.getParameter(2).getValue().GetAsBoolean();
      return ret;
    }
    private DSRESTParameterMetaData[] TDominoesServerMethods_DeleteMatchByDeviceID_Metadata;
    private DSRESTParameterMetaData[] get_TDominoesServerMethods_DeleteMatchByDeviceID_Metadata()
    {
      if (TDominoesServerMethods_DeleteMatchByDeviceID_Metadata == null)
      {
        // Two string inputs at 0 and 1, followed by the unnamed Boolean result at 2. There is no
        // "Msg" entry, so this operation returns a plain boolean rather than a holder.
        TDominoesServerMethods_DeleteMatchByDeviceID_Metadata = new DSRESTParameterMetaData[] {
          new DSRESTParameterMetaData("NickName", 1, 26, "string"),
          new DSRESTParameterMetaData("DeviceID", 1, 26, "string"),
          new DSRESTParameterMetaData("", 4, 4, "Boolean")
        };
      }
      return TDominoesServerMethods_DeleteMatchByDeviceID_Metadata;
    }

    /**
     * Sends NickName and DeviceID and returns only the boolean from slot 2.
     */
    public boolean DeleteMatchByDeviceID(String NickName, String DeviceID) throws DBXException
    {
      DSRESTCommand cmd = getConnection().CreateCommand();
      cmd.setRequestType(DSHTTPRequestType.GET);
      cmd.setText("TDominoesServerMethods.DeleteMatchByDeviceID");
      cmd.prepare(get_TDominoesServerMethods_DeleteMatchByDeviceID_Metadata());
      cmd.getParameter(0).getValue().SetAsString(NickName);
      cmd.getParameter(1).getValue().SetAsString(DeviceID);
      getConnection().execute(cmd);
      return cmd.getParameter(2).getValue().GetAsBoolean();
    }
  }
}
