// Stand-in for the real game (game/game.jar), which this project does not hold: three players on a 10 x 10 grid
// step towards the angle they answer and take the coins that appear, for 1800 turns.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Game {

	private final static int SIZE = 10;
	private final static int MAX_TURN = 1800;
	private final static int PLAYERS_NUM = 3;
	private final static int COIN_INTERVAL = 5;

	public static void main(String[] args) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		// x, y, angle, coin
		int[][] players = new int[PLAYERS_NUM][];
		for (int i = 0; i < PLAYERS_NUM; i++) {
			players[i] = new int[] { 1 + 3 * i, 1 + 3 * i, 0, 0 };
		}
		// id, x, y, appear_time
		List<int[]> coins = new ArrayList<int[]>();
		int coinId = 0;

		for (int turn = 0; turn < MAX_TURN; turn++) {
			if (turn % COIN_INTERVAL == 0) {
				int n = turn / COIN_INTERVAL;
				int[] coin = new int[] { coinId, n * 7 % SIZE, n * 3 % SIZE, turn };
				if (findCoin(coins, coin[1], coin[2]) == null) {
					coins.add(coin);
					coinId++;
				}
			}

			int id = turn % PLAYERS_NUM;
			StringBuilder state = new StringBuilder().append(turn).append(' ').append(id).append('\n').append(PLAYERS_NUM).append('\n');
			for (int i = 0; i < PLAYERS_NUM; i++) {
				int[] p = players[i];
				state.append(i).append(' ').append(p[0]).append(' ').append(p[1]).append(' ').append(p[2]).append(' ').append(p[3]).append(" 0 0 0 -1\n");
			}
			state.append(coins.size()).append('\n');
			for (int[] c : coins) {
				state.append(c[0]).append(" 0 ").append(c[1]).append(' ').append(c[2]).append(' ').append(c[3]).append(" -1 -1\n");
			}
			System.out.print(state.append("END\n"));
			System.out.flush();

			int[] player = players[id];
			move(player, readAnswer(reader));
			int[] coin = findCoin(coins, player[0], player[1]);
			if (coin != null) {
				coins.remove(coin);
				player[3]++;
			}
		}

		int winner = 0;
		StringBuilder result = new StringBuilder(" COINS");
		for (int i = 0; i < PLAYERS_NUM; i++) {
			if (players[i][3] > players[winner][3]) {
				winner = i;
			}
			result.append(' ').append(players[i][3]);
		}
		System.out.println(new StringBuilder("WINNER ").append(winner).append(result).toString());
		System.out.println("GAME END");
		System.out.println("END");
	}

	// the answer's first line; the arena sends "null" with no END once a player's input has ended
	private static String readAnswer(BufferedReader reader) throws IOException {
		String answer = reader.readLine();
		String line = answer;
		while (line != null && !"END".equals(line) && !"null".equals(line)) {
			line = reader.readLine();
		}
		return answer;
	}

	private static void move(int[] player, String answer) {
		double angle;
		try {
			angle = Double.parseDouble(answer);
		} catch (NumberFormatException | NullPointerException e) {
			return;
		}
		double radian = Math.toRadians(angle);
		player[0] = Math.max(0, Math.min(SIZE - 1, player[0] + (int) Math.round(Math.cos(radian))));
		player[1] = Math.max(0, Math.min(SIZE - 1, player[1] + (int) Math.round(Math.sin(radian))));
		player[2] = (int) Math.round(angle);
	}

	private static int[] findCoin(List<int[]> coins, int x, int y) {
		for (int[] c : coins) {
			if (c[1] == x && c[2] == y) {
				return c;
			}
		}
		return null;
	}
}
