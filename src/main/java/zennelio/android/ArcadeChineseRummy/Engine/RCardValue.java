package zennelio.android.ArcadeChineseRummy.Engine;

/**
 * A per-rank tally of summed card value and card count, filled by RCardValueBuffer.UpdateValue.
 */
class RCardValue
{
	public int		_mValue		= 0;
	public int		_mCount		= 0;
	public RCardValue()
	{
		Reset();
	}
	public void	Reset()
	{
		_mValue		= 0;
		_mCount		= 0;
	}
}
