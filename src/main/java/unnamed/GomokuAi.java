/*
 * Picks a move for a five-in-a-row game on the grid in board, where 0 is an empty cell and 1 and 2
 * are the two players' stones. chooseMove calls scoreBoard twice, scoring first for player 1 and
 * then for player 2 by switching the shared static aiPlayer, and scoreBoard sums scoreLine's
 * weights for every five-cell window into scores. The player-1 pass is copied into firstScores
 * before the second pass overwrites scores. The chosen cell is left in the static bestRow and
 * bestCol. hasFiveInRow separately reports whether any line of five exists, and board, scores and
 * firstScores must span at least boardWidth by boardHeight.
 */
package unnamed;

import java.util.Date;
import java.util.Random;

public final class GomokuAi
{
	/**
	 * Indexed [row][col] throughout this class, with row bounded by boardWidth and col by
	 * boardHeight.
	 */
	public int[][] board;
	public int[][] scores;
	/**
	 * Copy of scores from the player-1 pass, kept so that levels above 1 can add both players'
	 * scores for each cell.
	 */
	public int[][] firstScores;

	public static int boardWidth;
	public static int boardHeight;

	/**
	 * The player whose stones scoreLine currently scores; chooseMove sets it before each
	 * scoreBoard pass.
	 */
	private static int aiPlayer;
	/**
	 * Output of chooseMove, which the caller reads after it returns.
	 */
	public static int bestRow;
	public static int bestCol;
	/**
	 * At 1 the higher of the two best scores wins; at higher levels both passes may be combined,
	 * with 2 adding them and any other value doubling the player-2 score first.
	 */
	public static int level = 1;
	/**
	 * Seeded from the clock and used only to break ties between equally scored cells.
	 */
	private Random random;

	public GomokuAi()
	{
		Date now = new Date();
		this.random = new Random(now.getTime());
	}

	/**
	 * Scores the five-cell window that starts at (row, col) and runs in direction (dRow, dCol),
	 * for aiPlayer; the caller ensures the window fits on the board. A window with k stones of the
	 * scored player and none of the other adds 10^(k-1) to each of its cells. That weight is
	 * doubled when the cells just before and after the window are off the board or not the scored
	 * player's, so three stones with both ends open add 200 to every cell. Empty windows add
	 * nothing.
	 */
	private void scoreLine(int row, int col, int dRow, int dCol)
	{
		int startRow = row;
		int startCol = col;
		int playerOneCount = 0;
		int playerTwoCount = 0;

		for (int step = 0; step <= 4; ++step)
		{
			if (this.board[row][col] == 1)
			{
				++playerOneCount;
			}

			if (this.board[row][col] == 2)
			{
				++playerTwoCount;
			}

			row += dRow;
			col += dCol;
		}

		// A line holding stones of both players can never become five
		if (playerOneCount <= 0 || playerTwoCount <= 0)
		{
			// From here on playerOneCount holds the stones of the player being scored
			if (aiPlayer == 2)
			{
				// Switch the count to player 2's stones; a window holding only player 1's stones
				// then counts 0 and adds nothing.
				playerOneCount = playerTwoCount;
			}

			if (playerOneCount != 0)
			{
				int weight = 1;

				for (int power = 2; power <= playerOneCount; ++power)
				{
					weight *= 10;
				}

				// Double the weight when neither cell just outside the line belongs to the scored player
				boolean open = true;

				// After the first loop, row and col point one step past the window's far end.
				if (row >= 0 && row < boardWidth && col >= 0 && col < boardHeight)
				{
					open = this.board[row][col] != aiPlayer;
				}

				// Six steps back from the past-the-end cell is one step before the window's start.
				int behindRow = row - dRow * 6;
				col -= dCol * 6;

				if (behindRow >= 0 && behindRow < boardWidth && col >= 0 && col < boardHeight)
				{
					open = open && this.board[behindRow][col] != aiPlayer;
				}

				if (open)
				{
					weight <<= 1;
				}

				// Restore the start so that every cell in the window, stones included, receives
				// the weight.
				row = startRow;
				col = startCol;

				for (int step = 0; step <= 4; ++step)
				{
					this.scores[row][col] += weight;
					row += dRow;
					col += dCol;
				}
			}
		}
	}

	/**
	 * Clears scores, then calls scoreLine for every window of five that fits: along col, along row
	 * and on both diagonals, where the anti-diagonal needs col >= 4 because its window ends at col
	 * - 4. Each cell can therefore collect weights from up to twenty windows.
	 */
	private void scoreBoard()
	{
		int row;
		int col;

		for (row = 0; row < boardWidth; ++row)
		{
			for (col = 0; col < boardHeight; ++col)
			{
				this.scores[row][col] = 0;
			}
		}

		for (row = 0; row < boardWidth; ++row)
		{
			for (col = 0; col < boardHeight; ++col)
			{
				if (col + 4 < boardHeight)
				{
					this.scoreLine(row, col, 0, 1);
				}

				if (row + 4 < boardWidth && col + 4 < boardHeight)
				{
					this.scoreLine(row, col, 1, 1);
				}

				if (row + 4 < boardWidth)
				{
					this.scoreLine(row, col, 1, 0);
				}

				if (row + 4 < boardWidth && col >= 4)
				{
					this.scoreLine(row, col, 1, -1);
				}
			}
		}
	}

	/**
	 * True when the four cells after (row, col) are on the board and equal to its value. Off-board
	 * cells are skipped rather than ending the loop, so count reaches 5 only when all four fit.
	 * Callers must check that the start is non-zero, since empty cells would otherwise match.
	 */
	private boolean isFiveInDirection(int row, int col, int dRow, int dCol)
	{
		int startRow = row;
		int startCol = col;
		int count = 1;

		for (int step = 1; step <= 4; ++step)
		{
			row += dRow;
			col += dCol;

			if (row >= 0 && row < boardWidth && col >= 0 && col < boardHeight && this.board[startRow][startCol] == this.board[row][col])
			{
				++count;
			}
		}

		if (count == 5)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Only forward directions are tried, because every line is reached from its first stone; a run
	 * longer than five also returns true.
	 */
	public final boolean hasFiveInRow()
	{
		for (int row = 0; row < boardWidth; ++row)
		{
			for (int col = 0; col < boardHeight; ++col)
			{
				if (this.board[row][col] != 0)
				{
					if (this.isFiveInDirection(row, col, 0, 1))
					{
						return true;
					}

					if (this.isFiveInDirection(row, col, 1, 0))
					{
						return true;
					}

					if (this.isFiveInDirection(row, col, 1, 1))
					{
						return true;
					}

					if (this.isFiveInDirection(row, col, 1, -1))
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Runs the player-1 pass and then the player-2 pass, each keeping the highest-scoring empty
	 * cell. A tie replaces the kept cell when random.nextInt() % 2 == 1, which holds only for
	 * positive odd values. The order matters: after the second pass scores holds player 2's
	 * values, while firstScores keeps player 1's.
	 */
	public final void chooseMove()
	{
		int comboRow = 1;
		int comboCol = 1;
		int firstRow = 1;
		int firstCol = 1;
		int secondRow = 1;
		int secondCol = 1;
		int firstBest = 0;
		aiPlayer = 1;
		this.scoreBoard();

		for (int row = 0; row < boardWidth; ++row)
		{
			for (int col = 0; col < boardHeight; ++col)
			{
				this.firstScores[row][col] = this.scores[row][col];

				if (this.board[row][col] == 0)
				{
					if (firstBest < this.scores[row][col])
					{
						firstBest = this.scores[row][col];
						firstRow = row;
						firstCol = col;
					}
					else if (firstBest == this.scores[row][col] && this.random.nextInt() % 2 == 1)
					{
						firstRow = row;
						firstCol = col;
					}
				}
			}
		}

		int secondBest = 0;
		aiPlayer = 2;
		this.scoreBoard();

		for (int row = 0; row < boardWidth; ++row)
		{
			for (int col = 0; col < boardHeight; ++col)
			{
				if (this.board[row][col] == 0)
				{
					if (secondBest < this.scores[row][col])
					{
						secondBest = this.scores[row][col];
						secondRow = row;
						secondCol = col;
					}
					else if (secondBest == this.scores[row][col] && this.random.nextInt() % 2 == 1)
					{
						secondRow = row;
						secondCol = col;
					}
				}
			}
		}

		// At level 1 the higher best score wins, and a tie goes to player 1's cell.
		if (level == 1)
		{
			if (firstBest < secondBest)
			{
				bestRow = secondRow;
				bestCol = secondCol;
			}
			else
			{
				bestRow = firstRow;
				bestCol = firstCol;
			}

		}
		else
		{
			// Check whether both best scores have the same leading digit
			int divisor = 1000;
			boolean sameMagnitude = true;

			// Worked example: 250 and 280 both fall below 1000, so divisor becomes 100; then 2
			// equals 2 and the flag stays true. 250 and 1200 give 0 and 1 and clear it. Once a
			// non-zero quotient matches, the divisor stops changing, so later rounds repeat the
			// same test. Two values that are both below 10 finish the loop with no comparison at
			// all.
			for (int digit = 1; digit <= 3; ++digit)
			{
				if (firstBest / divisor <= 0 && secondBest / divisor <= 0)
				{
					divisor /= 10;
				}
				else if (firstBest / divisor != secondBest / divisor)
				{
					sameMagnitude = false;
					break;
				}
			}

			if (sameMagnitude)
			{
				int comboBest = 0;

				// When player 2's best is at least 1000, player 2's cell is taken directly.
				if (secondBest >= 1000)
				{
					bestRow = secondRow;
					bestCol = secondCol;
				}
				else
				{
					if (level == 2)
					{
						// Picks the empty cell with the largest sum of both passes' scores; the
						// test is strictly greater, so the first such cell in scan order is kept.
						for (int row = 0; row < boardWidth; ++row)
						{
							for (int col = 0; col < boardHeight; ++col)
							{
								if (this.board[row][col] == 0 && comboBest < this.scores[row][col] + this.firstScores[row][col])
								{
									comboBest = this.scores[row][col] + this.firstScores[row][col];
									comboRow = row;
									comboCol = col;
								}
							}
						}

						bestRow = comboRow;
						bestCol = comboCol;
					}
					else
					{
						// Other levels count player 2's score twice, so scores of 300 and 200 give
						// 800.
						for (int row = 0; row < boardWidth; ++row)
						{
							for (int col = 0; col < boardHeight; ++col)
							{
								if (this.board[row][col] == 0 && comboBest < (this.scores[row][col] << 1) + this.firstScores[row][col])
								{
									comboBest = (this.scores[row][col] << 1) + this.firstScores[row][col];
									comboRow = row;
									comboCol = col;
								}
							}
						}

						bestRow = comboRow;
						bestCol = comboCol;
					}
				}
			}
			else if (firstBest < secondBest)
			{
				// When the magnitudes differ, the higher best score wins.
				bestRow = secondRow;
				bestCol = secondCol;
			}
			else
			{
				bestRow = firstRow;
				bestCol = firstCol;
			}

		}
	}
}
