package com.lordara.core.util;

import com.lordara.core.INISAFECore;

/**
 * this class is light version of java.util.StringTokenizer
 * if want to use delim like ';;' ';' ',,' ',' then using this class
 * 
 * @see java.util.StringTokenizer
 */
public class SimpleStringTokenizer
{
    private String delimiter=null;
    private int    delimiterLength=0;
    private String input=null;
	private int    inputLength=0;
    private int    position=0;
    private boolean done = false;

    public SimpleStringTokenizer(String input, String delim)
    {
    	this.input = input;
		this.inputLength=input.length();
    	this.delimiter = delim;
    	this.delimiterLength= delimiter.length();
    }

	public static void main(String[] args) throws Exception
	{
		SimpleStringTokenizer stk = new SimpleStringTokenizer("0181927$서울$0039$sampleAdmin$20040522201207$000036$$998$에러$10149474$5070928709212614031","$");
		while (stk.hasMoreTokensX()) 
		{
			System.out.println(stk.nextToken());
		}
	}

    

	public int countToken()
	{
		int len, idx, end=0, count=0;
		// Counts the tokens that nextToken yields: "a$b" with "$" gives 2, and "a$b$" also 2.
		for (idx=0,len=delimiter.length(); (idx=input.indexOf(delimiter,idx)) != -1; idx+=len) {
			count++;
			end=idx+len;
		}
		if(end<inputLength) count++;
		return count;
	}
	
	public boolean hasMoreElements() 
	{
		return hasMoreTokens();
	}
	
	public boolean hasMoreTokens()
	{
		// A trailing delimiter still counts here, so "a$" reports a token after "a" until position
		// passes the delimiter.
		if (input.indexOf(delimiter,position)>=0) 
			return true;
		if(position<inputLength) 
			return true;
		else
			return false;
	}
	
	public boolean hasMoreTokensX()
	{
		if (input.indexOf(delimiter,position)>=0) 
			return true;
		if(position<inputLength) 
			return true;
		else
			return false;
	}
	
	
	/**
	return token string

	@param count zero-based token index
	@return token
	@throws Exception
	  - count is greater than the number of delimiters
	*/
	public String hasTokenth(int count) throws Exception
	{
		// Skips count delimiters from the start, ignoring position; count equal to the number of
		// delimiters returns the last token.
		int pos=0,idx,next,len=delimiterLength;
		for (int n=0; n<count; n++) {
			if((idx=input.indexOf(delimiter,pos)) == -1) {
				INISAFECore.CoreLogger(INISAFECore.ERROR,"count out of bound");
				throw new Exception("count out of bound");
			}
			pos=idx+len;
		}
		if((next=input.indexOf(delimiter,pos))==-1)
			return input.substring(pos,inputLength);
		
		// Adjacent delimiters give an empty token, as in "$$" of the sample input.
		if(next == pos)
			return "";
		return input.substring(pos,next);
		
	}
	
	/**
	return token string

	@param count zero-based token index
	@param delimiter delimiter used instead of the tokenizer's own
	@return token
	@throws Exception
	  - count is greater than the number of delimiters
	*/
	public String hasTokenth(int count,String delimiter) throws Exception
	{
		// Uses the given delimiter for the whole search, not the tokenizer's own one.
		int len=delimiter.length();
		int pos=0,idx;
		for (int n=0; n<count; n++) {
			if((idx=input.indexOf(delimiter,pos)) == -1) {
				INISAFECore.CoreLogger(INISAFECore.ERROR,"count out of bound");
				throw new Exception("count out of bound");
			}
			pos=idx+len;
		}
		int next;
		if((next=input.indexOf(delimiter,pos))==-1)
			return input.substring(pos,inputLength);
		
		if(next==pos)
			return "";
		return input.substring(pos,next);
	}
	
	public String nextToken()
	{
	    int next=input.indexOf(delimiter,position);
		String tr=null;
	    // Empty token between adjacent delimiters; position moves past the delimiter only.
	    if(position==next) {
			position+=delimiterLength;
			tr=new String("");
	    } else if(next==-1) {
	    	tr=input.substring(position,inputLength);
			position=inputLength;
	    } else {
			tr=input.substring(position,next);
			position=next+delimiterLength;
	    }
	    
	    return tr;
	}

	public String nextToken(String rDelimiter) 
	{
		// Advances the shared position, so tokens read with different delimiters continue from one
		// another.
		int len1=rDelimiter.length();
		int next=input.indexOf(rDelimiter,position);
		String tr=null;
		if(position==next) {
			position+=len1;
			tr=new String("");
		} else if(next==-1) {
			tr=input.substring(position,inputLength);
			position=inputLength;
		} else {
			tr=input.substring(position,next);
			position=next+len1;
		}
		return tr;
	}


}
