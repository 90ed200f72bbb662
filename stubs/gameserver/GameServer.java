// Plain stand-in for the game's server (the DataSnap server behind DSProxy's TDominoesServerMethods and
// TChatServerMethods): in memory, on 127.0.0.1 only, over HTTPS with the key of the JSSE key store (the system
// property javax.net.ssl.keyStore; the build makes one), with only the methods the app calls. It speaks the protocol of
// the com.embarcadero.javaandroid replacement: POST /datasnap/rest/<Class>/<Method> with a JSON array of the input
// values, answered by {"result":[<output and return values in order>]} or {"error":"<message>"}; the callback channel
// is Channel/Register [channel, callbackId] and Channel/Poll [channel, callbackId] -> [[messages]].
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.SSLContext;

public class GameServer {

    private static final String ROOT = "/datasnap/rest/";

    /** One match; arrays are indexed by player number (1 or 2). */
    private static final class Match {
        final String code, name, password;
        final int target;
        final String[] names = new String[3], flags = new String[3];
        final int[] points = new int[3];
        final Map<Integer, List<Integer>> hands = new HashMap<>();
        List<Integer> stock = new ArrayList<>();
        JSONArray table = new JSONArray();
        int turn = 1, passes;
        boolean playing, over;
        String endReason = "EMPTY";

        Match(String code, String name, String password, int target) {
            this.code = code;
            this.name = name;
            this.password = password;
            this.target = target;
        }
    }

    private final HttpsServer http;
    private final Map<String, Match> matches = new LinkedHashMap<>();
    /** channel + "/" + callback id -> messages not polled yet. */
    private final Map<String, List<JSONObject>> queues = new HashMap<>();
    private final Random random = new Random();
    private int lastCode;

    private GameServer(int port) throws IOException, GeneralSecurityException {
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        http.createContext(ROOT, this::handle);
        http.start();
    }

    public static GameServer start(int port) throws IOException, GeneralSecurityException {
        return new GameServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String method = exchange.getRequestURI().getPath().substring(ROOT.length()).replace('/', '.');
            JSONArray in = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = new JSONObject().put("result", call(method, in)).toString();
        } catch (Exception e) {
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONArray call(String method, JSONArray in) throws JSONException {
        JSONArray out = new JSONArray();
        switch (method) {
            case "TDominoesServerMethods.Matches" -> out.put(list(false));
            case "TDominoesServerMethods.GetActiveMatches" -> out.put(list(true));
            case "TDominoesServerMethods.CreateMatch" -> create(in.getJSONObject(0), out);
            case "TDominoesServerMethods.OpponentJoinMatch" -> join(in.getString(0), in.getString(1), in.getJSONObject(2), out);
            case "TDominoesServerMethods.PlayMatch" -> play(in.getString(0), out);
            case "TDominoesServerMethods.NextMove" -> nextMove(onTurn(in), in.getJSONArray(2), in.getInt(3));
            case "TDominoesServerMethods.CatchPiece" -> out.put(catchPiece(onTurn(in)));
            case "TDominoesServerMethods.Pass" -> pass(onTurn(in));
            case "TDominoesServerMethods.LeaveGame" -> leave(matches.get(in.getString(0)), in.getInt(1));
            case "TDominoesServerMethods.DeleteMatch" -> delete(in.getString(0), out);
            case "TChatServerMethods.SendText" -> chat("text", in);
            case "TChatServerMethods.SendEmoticon" -> chat("image", in);
            case "TChatServerMethods.SendSound" -> chat("sound", in);
            case "Channel.Register" -> register(in.getString(0), in.getString(1));
            case "Channel.Poll" -> {
                List<JSONObject> queue = queue(in.getString(0), in.getString(1));
                out.put(new JSONArray(queue));
                queue.clear();
            }
            default -> throw new IllegalArgumentException("Unknown method " + method);
        }
        return out;
    }

    /** Open matches (one player) or matches in progress (two players); finished ones are left out. */
    private JSONArray list(boolean inProgress) throws JSONException {
        JSONArray list = new JSONArray();
        for (Match m : matches.values()) {
            if (!m.over && (m.names[2] != null) == inProgress)
                list.put(json(m));
        }
        return list;
    }

    private void create(JSONObject values, JSONArray out) throws JSONException {
        String name = values.optString("match_name");
        if (name.trim().isEmpty()) {
            out.put("The match needs a name").put(false);
            return;
        }
        Match m = new Match("M" + ++lastCode, name, values.optString("match_pwd"), values.optInt("match_points", 100));
        m.names[1] = values.optString("player_nickname");
        m.flags[1] = values.optString("player_flag", "xx");
        matches.put(m.code, m);
        out.put(m.code).put(true);
    }

    private void join(String code, String password, JSONObject opponent, JSONArray out) throws JSONException {
        Match m = matches.get(code);
        if (m == null || m.over)
            out.put("The match does not exist any more").put(false);
        else if (m.names[2] != null)
            out.put("The match already has two players").put(false);
        else if (!m.password.isEmpty() && !m.password.equals(password))
            out.put("Wrong password").put(false);
        else {
            m.names[2] = opponent.optString("nickname");
            m.flags[2] = opponent.optString("flag", "xx");
            queue(m.code, "callback_pl1").add(new JSONObject().put("cmd", "game_accepted"));
            out.put("").put(true);
        }
    }

    private void play(String code, JSONArray out) throws JSONException {
        Match m = match(code);
        String refusal = m.over ? "The match is over" : m.playing ? "The match has already started"
                : m.names[2] == null ? "The match has no opponent" : null;
        if (refusal != null) {
            out.put(refusal).put(false);
            return;
        }
        m.playing = true;
        deal(m, 1);
        send(m, "startgame");
        out.put("").put(true);
    }

    /** The table as the player sent it; the piece (1-based) leaves the hand and the turn passes. */
    private void nextMove(Match m, JSONArray table, int piece) throws JSONException {
        int player = m.turn;
        if (!m.hands.get(player).remove(Integer.valueOf(piece)))
            throw new IllegalStateException("Piece " + piece + " is not in the hand of player " + player);
        m.table = table;
        m.passes = 0;
        m.turn = 3 - player;
        send(m, "move");
        if (m.hands.get(player).isEmpty())
            endRound(m, player, "END_PIECES");
    }

    /** A random stock piece (1-based) goes to the player on turn; 0 when the stock is empty. */
    private int catchPiece(Match m) throws JSONException {
        if (m.stock.isEmpty())
            return 0;
        int piece = m.stock.remove(random.nextInt(m.stock.size()));
        m.hands.get(m.turn).add(piece);
        send(m, "catch");
        return piece;
    }

    /** Two passes in a row end the round: fewer pips left wins; on a tie, the player who passed first. */
    private void pass(Match m) throws JSONException {
        if (!m.stock.isEmpty())
            throw new IllegalStateException("The stock still has pieces");
        m.passes++;
        m.turn = 3 - m.turn;
        send(m, "pass");
        if (m.passes >= 2) {
            int pips1 = pips(m.hands.get(1)), pips2 = pips(m.hands.get(2));
            endRound(m, pips1 < pips2 ? 1 : pips2 < pips1 ? 2 : m.turn, "DOUBLE_PASS");
        }
    }

    /** Nothing to leave in a match that is gone or over. */
    private void leave(Match m, int player) throws JSONException {
        if (m == null || m.over || (player != 1 && player != 2))
            return;
        m.over = true;
        m.endReason = "ABORT";
        send(m, "win" + (3 - player));
    }

    /** Removes the match; a joined opponent is told with "abort". */
    private void delete(String code, JSONArray out) throws JSONException {
        Match m = matches.remove(code);
        if (m == null) {
            out.put("The match does not exist").put(false);
            return;
        }
        if (m.names[2] != null && !m.over)
            queue(code, "callback_pl2").add(message(m, "abort"));
        out.put("").put(true);
    }

    /** [matchCode, value, playerName, playerNumber] -> {cmd, value, player, playernumber} to both players. */
    private void chat(String cmd, JSONArray in) throws JSONException {
        for (int n = 1; n <= 2; n++) {
            queue(in.getString(0), "callback_pl" + n).add(new JSONObject().put("cmd", cmd).put("value", in.getString(1))
                    .put("player", in.getString(2)).put("playernumber", in.getInt(3)));
        }
    }

    /** A callback registering on a match in play gets the whole state again: that is the app's resync. */
    private void register(String channel, String callbackId) throws JSONException {
        Match m = matches.get(channel);
        if (m != null && m.playing && !m.over)
            queue(channel, callbackId).add(message(m, "start_round"));
    }

    /** The round winner gets the pips left in the loser's hand; reaching the match points ends the match. */
    private void endRound(Match m, int winner, String reason) throws JSONException {
        m.points[winner] += pips(m.hands.get(3 - winner));
        if (m.points[winner] >= m.target) {
            m.over = true;
            m.endReason = "END_POINTS";
            send(m, "win" + winner);
            return;
        }
        m.endReason = reason;
        send(m, "win" + winner + "_round");
        deal(m, winner);
        send(m, "start_round");
    }

    private void deal(Match m, int first) {
        List<Integer> pieces = new ArrayList<>();
        for (int i = 1; i <= 28; i++)
            pieces.add(i);
        Collections.shuffle(pieces, random);
        m.hands.put(1, new ArrayList<>(pieces.subList(0, 7)));
        m.hands.put(2, new ArrayList<>(pieces.subList(7, 14)));
        m.stock = new ArrayList<>(pieces.subList(14, 28));
        m.table = new JSONArray();
        m.turn = first;
        m.passes = 0;
        m.endReason = "EMPTY";
    }

    /**
     * Pips of 1-based pieces, numbered as the app's Tools numbers them: (0,0), (0,1) .. (0,6), (1,1) .. (6,6).
     */
    private static int pips(List<Integer> pieces) {
        int sum = 0;
        for (int piece : pieces) {
            int i = piece - 1, up = 0;
            while (i >= 7 - up) {
                i -= 7 - up;
                up++;
            }
            sum += up + (up + i); // the low value, then the high one
        }
        return sum;
    }

    private Match match(String code) {
        Match m = matches.get(code);
        if (m == null)
            throw new IllegalArgumentException("The match " + code + " does not exist");
        return m;
    }

    /** The match of [matchCode, playerNumber, ...], which must be in play with that player on turn. */
    private Match onTurn(JSONArray in) throws JSONException {
        Match m = match(in.getString(0));
        if (!m.playing || m.over)
            throw new IllegalStateException("The match is not in play");
        if (in.getInt(1) != m.turn)
            throw new IllegalStateException("It is not the turn of player " + in.getInt(1));
        return m;
    }

    private List<JSONObject> queue(String channel, String callbackId) {
        return queues.computeIfAbsent(channel + "/" + callbackId, k -> new ArrayList<>());
    }

    private void send(Match m, String cmd) throws JSONException {
        for (int n = 1; n <= 2; n++)
            queue(m.code, "callback_pl" + n).add(message(m, cmd));
    }

    private JSONObject message(Match m, String cmd) throws JSONException {
        return new JSONObject().put("cmd", cmd).put("match", json(m));
    }

    private JSONObject json(Match m) throws JSONException {
        JSONArray players = new JSONArray();
        for (int n = 1; n <= 2 && m.names[n] != null; n++) {
            players.put(new JSONObject().put("player_number", n).put("name", m.names[n]).put("flag", m.flags[n])
                    .put("pieces", pieces(m.hands.getOrDefault(n, List.of()))).put("points", m.points[n]));
        }
        JSONObject match = new JSONObject().put("match_code", m.code).put("name", m.name)
                .put("state", m.playing ? "TURN" + m.turn : "WAITING").put("pieces_on_table", m.table)
                .put("pieces_stack", pieces(m.stock)).put("players", players).put("end_reason", m.endReason);
        // The list only tells that a password is needed; the join checks it.
        if (!m.password.isEmpty())
            match.put("GamePassword", true);
        return match;
    }

    private static JSONArray pieces(List<Integer> pieces) throws JSONException {
        JSONArray array = new JSONArray();
        for (int piece : pieces)
            array.put(new JSONObject().put("index", piece).put("inverted", 0));
        return array;
    }
}
