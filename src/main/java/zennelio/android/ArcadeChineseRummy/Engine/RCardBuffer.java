/*
 * Holds a fixed number of card slots, where null marks an empty slot; the same RCard objects are
 * shared with other buffers, not copied. Add fills the first null slot, RemoveAt nulls slots and
 * leaves gaps, and SortNull packs the cards to the front. SortScore and SortAIOutCard rely on that
 * packing when they compare neighbours. Lookups search by rank, value, 1-based card index or
 * object reference, and return -1 when nothing matches.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMM;

class RCardBuffer
{
	private final RCard[]	_mBuffer;
	private final int		_mCount;
	public RCardBuffer( int inCount )
	{
		_mCount		= inCount;
		_mBuffer	= new RCard[ _mCount ];
		Reset();
	}
	public void Reset()
	{
		for( int i = 0; i < _mCount; i++ ) {
			_mBuffer[i] = null;
		}
	}
	/**
	 * 取得 RCard[] 數量
	 */
	public int GetBufferCount()
	{
		return _mCount;
	}
	/**
	 * 從 RCard[] 取得目前有多少張牌
	 */
	public int GetCardCount()
	{
		int ret	= 0;
		for( int i = 0; i < _mCount; i++ ) {
			if ( null != _mBuffer[i] ) {
				ret++;
			}
		}
		return ret;
	}
	public RCard GetAt( int inIndex )
	{
		return _mBuffer[inIndex];
	}
	/**
	 * Stores the card in the first null slot; when every slot is taken the card is not stored.
	 */
	public void Add( RCard inCard )
	{
		if ( null == inCard ) {
			return ;
		}
		for( int i = 0; i < _mCount; i++ ) {
			if ( null == _mBuffer[i] ) {
				_mBuffer[i]	= inCard;
				break;
			}
		}
	}
	/**
	 * 從 inSrc 複製卡片到 _mBuffer 裡，其它的將會被清空
	 */
	public void Copy( RCardBuffer inSrc )
	{
		// Resets first, so the result is inSrc's cards packed from slot 0 in their source order;
		// cards beyond this buffer's capacity are not kept.
		int n	= inSrc.GetBufferCount();
		Reset();
		for( int i = 0; i < n; i++ ) {
			RCard c	= inSrc.GetAt( i );
			if ( null != c ) {
				Add( c );
			}
		}
	}
	/** 隨機移動 _mBuffer 裡面的所有物件位置 */
	public void Rand()
	{
		// Swaps each slot in turn with a slot picked by JMM.rand, so empty slots are shuffled
		// along with the cards.
		for( int i = 0, rr; i < _mCount; i++ ) {
			rr	= JMM.rand( _mCount );
			RCard r	= _mBuffer[i];
			_mBuffer[i]		= _mBuffer[rr];
			_mBuffer[rr]	= r;
		}
	}
	/**
	 * 取得在 _mBuffer 裡面與 inValue 相同值的牌
	 * 
	 * @param inValue	要取得的值 ( 會略過所有 null )
	 * @return			找到同值卡片的 index ( -1 = 沒有找到任何卡片 )
	 */
	public int	GetValueCard( int inValue )
	{
		for( int i = 0; i < _mCount; i++ ) {
			if ( null != _mBuffer[i] && inValue == _mBuffer[i].Value() ) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 取得在 _mBuffer 裡面與 inScore 相同值的牌
	 * 
	 * @param inScore	要取得的值 ( 會略過所有 null )
	 * @return			找到同值卡片的 index ( -1 = 沒有找到任何卡片 )
	 */
	public int	GetScoreCard( int inScore )
	{
		for( int i = 0; i < _mCount; i++ ) {
			if ( null != _mBuffer[i] && inScore == _mBuffer[i].Score() ) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 取得在 _mBuffer 裡面與 inScore 相同值的牌數量
	 * 
	 * @param inScore	要取得的值 ( 會略過所有 null )
	 * @return			找到同值卡片的數量
	 */
	public int	GetCardCount( int inScore )
	{
		int	ret	= 0;
		for( int i = 0; i < _mCount; i++ ) {
			if ( null != _mBuffer[i] && inScore == _mBuffer[i].Score() ) {
				ret++;
			}
		}
		return ret;
	}
	/**
	 * 強制指定卡片在 inIndex 位置
	 * 
	 * @param inIndex	卡片 _mBuffer index 存放位置
	 * @param inCard	要存放卡片
	 */
	public void	SetCard( int inIndex, RCard inCard )
	{
		// Moves inCard into slot inIndex by swapping it with whatever was there; a card not in the
		// buffer changes nothing.
		for( int i = 0; i < _mCount; i++ ) {
			if ( inCard == _mBuffer[i] ) {
				if ( i == inIndex ) {
					return ;
				}
				_mBuffer[i]		= _mBuffer[inIndex];
				_mBuffer[inIndex] 	= inCard;
			}
		}
	}
	public int GetCardFromScore( RCardBuffer outBuffer, int inScore )
	{
		int ret;
		// outBuffer is cleared first and must have room for every card of that rank, since Add
		// stores nothing more once it is full.
		outBuffer.Reset();
		for( int i = 0; i < _mCount; i++ ) {
			if ( null != _mBuffer[i] && inScore == _mBuffer[i].Score() ) {
				outBuffer.Add( _mBuffer[i] );
			}
		}
		ret	= outBuffer.GetCardCount();
		return ret;
	}
	/** 是否存在該數值 */
	public boolean IsValue( int inValue )
	{
		return 0 <= GetValueCard( inValue );
	}
	/** 是否存在該分數 */
	public boolean IsScore( int inScore )
	{
		return 0 <= GetScoreCard( inScore );
	}
	/** 把 C0 與 C1 調動 */
	public void		Swap( int inC0, int inC1 )
	{
		RCard	b		= _mBuffer[inC0];
		_mBuffer[inC0]	= _mBuffer[inC1] ; 
		_mBuffer[inC1] 	= b;
	}
	/** 把 CARD 牌用分數排列起來 */
	public void		SortScore()
	{
		int n;
		boolean	ok;
		SortNull();
		// Bubble sort by rank over the packed cards; n is the number of neighbouring pairs, so an
		// empty or one-card buffer skips the comparisons.
		n	= GetCardCount() - 1;
		do {
			ok	= true;
			for( int i = 0; i < n; i++ ) {
				if ( _mBuffer[i].Score() > _mBuffer[i + 1].Score() ) {
					Swap( i, i + 1 );
					ok	= false;
				}
			}
		} while( !ok );
	}
	/** 清除 null、把 null 填到_mBuffer最底部 */
	public void	SortNull()
	{
		int	k;
		for( int i = 0; i < _mCount; i++ ) {
			if ( null == _mBuffer[i] ) {
				for( k = i + 1; k < _mCount; k++ ) {
					if ( null != _mBuffer[k] ) {
						_mBuffer[i]	= _mBuffer[k];
						_mBuffer[k]	= null;
						break;
					}
				}
			}
		}
	}
	/**
	 * 把 _mBuffer 用AIScore排列起來、有分數、越高就放在前面，最後是沒有分數的
	 * 完後，會把沒有分數的牌，用GetUValue()排列起來、由小到大
	 */
	public void		SortAIOutCard()
	{
		int 	i, k, n, cn;
		boolean	ok;
		n	= GetCardCount();
		cn	= n - 1;
		SortNull();
		// Each pass swaps the first pair where the higher AI score sits behind and then restarts,
		// which leaves the cards in descending AI score.
		do {
			ok		= false;
			for( i = 0; i < cn; i++ ) {
				if ( _mBuffer[i].GetAIScore() < _mBuffer[i + 1].GetAIScore() ) {
					Swap( i, i + 1 );
					ok	= true;
					break;
				}
			}
		} while( ok );
		// k becomes the first card whose AI score is zero or less, or n when all are positive;
		// only the cards from k on are then ordered by rising GetUValue.
		for( k = 0; k < n; k++ ) {
			if ( _mBuffer[k].GetAIScore() <= 0 ) {
				break;
			}
		}
		do {
			ok	= false;
			for( i = k; i < cn; i++ ) {
				if ( _mBuffer[i].GetUValue() > _mBuffer[i + 1].GetUValue() ) {
					Swap( i, i + 1 );
					ok	= true;
					break;
				}
			}
		} while( ok );
	}
	/** 標記玩家已經拿了卡片、因為他正在取此張 ( for USER ) */
	public void		UserGet( RCard inCard )
	{
		if ( null != inCard ) {
			// Matches by the card's 1-based index rather than by reference, then marks the card
			// this buffer holds.
			int	id	= GetCardIndex( inCard.Index() );
			if ( id >= 0 ) {
				_mBuffer[id].MarkUserGet();
			}
		}
	}
	/** 取得目前整個_mBuffer的牌的總價值 */
	public int Value()
	{
		int		ret;
		ret	= 0;
		for( int i = 0; i < _mCount; i++ ) {
			if ( null != _mBuffer[i] ) {
				ret	+= _mBuffer[i].Value();
			}
		}
		return ret;
	}
	/** 檢查桌面是否要交換此張卡片　( for USER ) */
	public RCard	CheckTableCard( RCard inCard, boolean isAddOrRemove )
	{
		RCard	ret, c;
		int		cs;
		// The wanted rank pairs with inCard: ranks below ten look for ten minus the rank, others
		// look for the same rank. For example a 4 looks for a 6; with two 6s of value 6 and 0, the
		// 6-value card is chosen, and equal values go to the later slot.
		cs	= inCard.GetCardGetScore();
		ret	= null;
		for( int i = 0; i < _mCount; i++ ) {
			c	= _mBuffer[i];
			if ( null == c ) {
				continue;
			}
			if ( c.Score() != cs ) {
				continue;
			}
			if ( null == ret ) {
				ret		= c;
				continue;
			}
			if ( c.Value() >= ret.Value() ) {
				ret		= c;
			}
		}
		// With isAddOrRemove set, a match is taken off the table, otherwise inCard itself is put
		// on it.
		if ( isAddOrRemove ) {
			if ( null != ret ) {
				RemoveAt( ret );
			} else {
				Add( inCard );
			}
		}
		return ret;
	}
	/** 檢查 CARD 是否有存在目前CARD陣列裡 */
	public boolean	IsCard( RCard inCard )
	{
		return -1 != GetCardIndex( inCard.Index() );
	}
	public boolean 	Check5( boolean isValue )
	{
		return 2 == Get5Count( isValue );
	}
	/**
	 * 取得所有5分牌的數量
	 * 
	 * @param isValue	TRUE=只算有價值的牌
	 */
	public int 	Get5Count( boolean isValue )
	{
		int 	ret;
		ret		= 0;
		for( int i = 0; i < _mCount; i++ ) {
			RCard c	= _mBuffer[i];
			// Only rank 5 is counted: isValue true counts fives with a positive value, false
			// counts fives of value zero.
			if ( null == c || 5 != c.Score() ) {
				continue;
			}
			if ( isValue ) {
				if ( c.Value() > 0 ) {
					ret++;
				}
			} else {
				if ( 0 == c.Value() ) {
					ret++;
				}
			}
		}
		return ret;
	}
	/**
	 * 從目前的_mBuffer裡找到inIndex的值，然後回傳index
	 * 
	 * @param inIndex	card.index
	 * @return	找到inIndex的值於_mBuffer的索引位置 ( -1 = 未找到 )
	 */
	public int		GetCardIndex( int inIndex )
	{
		for( int i = 0; i < _mCount; i++ ) {
			if ( null != _mBuffer[i] && inIndex == _mBuffer[i].Index() ) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 從目前的_mBuffer裡找到inCard，然後回傳index
	 * 
	 * @param inCard
	 * @return	找到inCard於_mBuffer的索引位置 ( -1 = 未找到 )
	 */
	public int		GetCardIndex( RCard inCard )
	{
		if ( null == inCard ) {
			return -1;
		}
		for( int i = 0; i < _mCount; i++ ) {
			if ( inCard == _mBuffer[i] ) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 從目前 _mBuffer 裡移除指定物件
	 * 
	 * @param inCard	要移除的物件
	 */
	public void	RemoveAt( RCard inCard )
	{
		if ( null != inCard ) {
			// Keeps scanning after a hit, so every slot holding this reference is cleared.
			for( int i = 0; i < _mCount; i++ ) {
				if ( inCard == _mBuffer[i] ) {
					_mBuffer[i]	= null;
				}
			}
		}
	}
	/**
	 * 取得 _mBuffer 裡面目前還沒塞入卡片的位置
	 * 
	 * @return 目前 _mBuffer 是空的位置 ( -1  = 全部都塞入卡片了 )
	 */
	public int	GetNullIndex()
	{
		for( int i = 0; i < _mCount; i++ ) {
			if ( null == _mBuffer[i] ) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 在 _mBuffer 最前面塞入一張卡片 ( inIndex 未使用 )
	 * 
	 * @param inIndex	要插入卡片的位置
	 * @param inCard	要插入的卡片
	 */
	public void	Add( int inIndex, RCard inCard )
	{
		if ( null == inCard ) {
			return ;
		}
		// Rebuilds through a temporary buffer: inCard first, then the current cards in order with
		// gaps closed. For example [A, null, B] with C gives [C, A, B]; on a full buffer the last
		// card falls off.
		RCardBuffer	b	= new RCardBuffer( _mCount );
		b.Add( inCard );
		for( int i = 0; i < _mCount; i++ ) {
			b.Add( _mBuffer[i] );
		}
		Copy( b );
	}
	/** 取得 _mBuffer 陣列最後一個位置的卡片 */
	public RCard	GetLastCard()
	{
		return _mBuffer[ _mCount - 1 ];
	}
}
