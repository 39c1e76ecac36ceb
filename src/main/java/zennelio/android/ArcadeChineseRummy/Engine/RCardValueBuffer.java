/*
 * Tallies summed value and card count per pairing rank. UpdateValue rebuilds the tallies from an
 * RCardBuffer, skipping cards marked out, and keys each card by GetCardGetScore, so slot 0 stays
 * empty.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

class RCardValueBuffer
{
	static final public int	 		NUM 		= RCard.S_NUM + 1;
	private final RCardValue[] 	_mBuffer	= new RCardValue[RCardValueBuffer.NUM];
	RCardValueBuffer()
	{
		for( int i = 0; i < NUM; i++ ) {
			_mBuffer[i]	= new RCardValue();
		}
		Reset();
	}
	public void	Reset()
	{
		for( int i = 0; i < NUM; i++ ) {
			_mBuffer[i].Reset();
		}
	}
	public int	GetCount()
	{
		return NUM;
	}
	public RCardValue GetAt( int inScore )
	{
		return _mBuffer[inScore];
	}
	public RCardValue GetValue( int inScore )
	{
		return _mBuffer[inScore];
	}
	public void	UpdateValue( RCardBuffer inCardBuffer )
	{
		int	n;
		RCard	c;
		// Reads only the first n slots, so the cards must already be packed at the front.
		n	= inCardBuffer.GetCardCount();
		Reset();
		for( int i = 0; i < n; i++ ) {
			c	= inCardBuffer.GetAt( i );
			if ( c.IsOut() ) {
				continue;
			}
			int cs	= c.GetCardGetScore();
			int v 	= c.Value();
			RCardValue cv	= _mBuffer[cs];
			cv._mValue 	+= v;
			cv._mCount++;
		}
	}
	public int	GetCardCount( int inScore )
	{
		int	ret	= _mBuffer[inScore]._mCount;
		// Ranks 5 and 10 up pair with their own rank, so the count is halved to pairs: three fives
		// give 1.
		if ( 5 == inScore || inScore >= 10 ) {
			ret	>>= 1;
		}
		return ret;
	}
}
