// Stand-in player program: walks towards the nearest free coin of the stand-in game.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AI {

	public static void main(String[] args) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		List<String> state = new ArrayList<String>();
		String line;
		while ((line = reader.readLine()) != null) {
			if (!"END".equals(line)) {
				state.add(line);
				continue;
			}
			System.out.println(answer(state));
			System.out.println("END");
			System.out.flush();
			state.clear();
		}
	}

	private static long answer(List<String> state) {
		String id = state.get(0).split(" ")[1];
		int playersNum = Integer.parseInt(state.get(1));
		String[] me = null;
		for (int i = 0; i < playersNum; i++) {
			String[] player = state.get(2 + i).split(" ");
			if (player[0].equals(id)) {
				me = player;
			}
		}
		int x = Integer.parseInt(me[1]);
		int y = Integer.parseInt(me[2]);

		int coinsLine = 2 + playersNum;
		double angle = 0;
		int nearest = Integer.MAX_VALUE;
		for (int i = 0; i < Integer.parseInt(state.get(coinsLine)); i++) {
			String[] coin = state.get(coinsLine + 1 + i).split(" ");
			int dx = Integer.parseInt(coin[2]) - x;
			int dy = Integer.parseInt(coin[3]) - y;
			if (dx * dx + dy * dy < nearest) {
				nearest = dx * dx + dy * dy;
				angle = Math.toDegrees(Math.atan2(dy, dx));
			}
		}
		return Math.round(angle);
	}
}
