/*
 * Adjacent delimiters yield empty tokens, but a trailing delimiter adds none. nextToken moves the
 * shared cursor, while countToken and hasTokenth always scan from position 0 and leave the cursor
 * alone.
 */
package com.lordara.inisafenet.util;

/**
 * 고정된 구분자 문자열로 data를 나누는 Tokenizer. indexOf와 substring만 사용하며,
 * data, delimiter, index 등의 상태를 멤버로 가지고 있다.
 */
public class SimpleStringTokenizer
{
	private String delim = null;
	private int delimLen = 0;
	private String data = null;
	private int dataLen = 0;
	/**
	 * Cursor at the start of the next token; it is advanced past each delimiter consumed and
	 * equals dataLen once the last token is returned.
	 */
	private int index = 0;
	private boolean end = false;

	/**
	 * Both arguments must be non-null and delim non-empty, since an empty delimiter matches at
	 * every position without advancing.
	 */
	public SimpleStringTokenizer(String data, String delim)
	{
		this.data = data;
		this.dataLen = data.length();
		this.delim = delim;
		this.delimLen = delim.length();
	}

	public static void main(String[] args) throws Exception
	{
		String data = "0181927$서울$0039$testAdmin$20040522201207$000036$$998$에러$10149474$5070928709212614031";

		SimpleStringTokenizer st = new SimpleStringTokenizer(data, "$");
		System.out.println("countTokens:[" + st.countToken() + "]");

		for(int i = 0; st.hasMoreTokensX(); i++)
		{
			System.out.println("[" + i + "][" + st.nextToken() + "]");
		}
	}

	/**
	 * Counts delimiters, plus one if text follows the last. For "a$b$" that is 2 delimiters with a
	 * final index of 4, equal to the length, so the result is 2; empty data gives 0.
	 */
	public int countToken()
	{
		int count = 0;
		int index = 0;
		int delimLen = delim.length();
		int findIndex = 0;
		while((findIndex = data.indexOf(delim, index)) != -1)
		{
			count++;
			index = findIndex + delimLen;
		}
		if(index < dataLen) count++;
		return count;
	}

	public boolean hasMoreElements()
	{
		return hasMoreTokens();
	}

	public boolean hasMoreTokens()
	{

		if(data.indexOf(delim, index) > -1) return true;
		if(index < dataLen)
			return true;
		else
			return false;
	}

	/**
	 * True while a delimiter or unread text lies ahead, matching countToken: after reading "a" and
	 * "b" from "a$b$" the cursor is 4 and nothing follows, so iteration stops.
	 */
	public boolean hasMoreTokensX()
	{
		if(data.indexOf(delim, index) > -1) return true;
		if(index < dataLen)
			return true;
		else
			return false;
	}

	/**
	 * <p>
	 * count에 해당하는 token을 구할 수 있으며, 하나의 String을 가질 수 있는 형태로 리턴 합니다. 존재하지 않는 count의 경우
	 * Exception을 던집니다.
	 * </p>
	 * 
	 * @param count
	 * @return
	 * @throws Exception
	 */
	public String hasTokenth(int count) throws Exception
	{
		int index = 0;
		int findIndex = 0;
		for(int i = 0; i < count; i++)
		{
			if((findIndex = data.indexOf(delim, index)) == -1)
				throw new Exception("count out of bound");
			else
				index = findIndex + delimLen;
		}
		findIndex = data.indexOf(delim, index);

		// 맨 마지막..
		if(findIndex == -1) return data.substring(index, dataLen);

		if(findIndex == index)
			return "";
		else
			return data.substring(index, findIndex);
	}

	/**
	 * <p>
	 * count에 해당하는 token을 구할 수 있으며, 하나의 String을 가질 수 있는 형태로 리턴 합니다. 존재하지 않는 count의 경우
	 * Exception을 던집니다.
	 * </p>
	 * 
	 * @param count
	 * @param delim
	 * @return
	 * @throws Exception
	 */
	public String hasTokenth(int count, String delim) throws Exception
	{
		int index = 0;
		int delimLen = delim.length();
		int findIndex = 0;
		for(int i = 0; i < count; i++)
		{
			if((findIndex = data.indexOf(delim, index)) == -1)
				throw new Exception("count out of bound");
			else
				index = findIndex + delimLen;
		}
		findIndex = data.indexOf(delim, index);

		// 맨 마지막..
		if(findIndex == -1) return data.substring(index, dataLen);

		if(findIndex == index)
			return "";
		else
			return data.substring(index, findIndex);
	}

	/**
	 * <p>
	 * token을 String으로 리턴합니다.
	 * </p>
	 * 
	 * @return
	 */
	public String nextToken()
	{
		int findIndex = data.indexOf(delim, index);

		// 파라메터의 첫번째가 "" 일때...
		if(index == findIndex)
		{
			index += delimLen;
			return new String("");
		}

		if(findIndex == -1)
		{
			String rString = data.substring(index, dataLen);
			index = dataLen;
			return rString;
		}
		else
		{
			String rString = data.substring(index, findIndex);
			index = findIndex + delimLen;
			return rString;
		}
	}

	/**
	 * Uses the given delimiter for this step only but shares the cursor, so calls can mix
	 * delimiters.
	 */
	public String nextToken(String delim)
	{
		int delimLen_a = delim.length();
		int findIndex = data.indexOf(delim, index);

		// 파라메터의 첫번째가 "" 일때...
		if(index == findIndex)
		{
			index += delimLen_a;
			return new String("");
		}

		if(findIndex == -1)
		{
			String rString = data.substring(index, dataLen);
			index = dataLen;
			return rString;
		}
		else
		{
			String rString = data.substring(index, findIndex);
			index = findIndex + delimLen_a;
			return rString;
		}
	}
}
