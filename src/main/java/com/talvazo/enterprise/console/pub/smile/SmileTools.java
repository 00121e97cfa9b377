/*
 * Replaces bracketed emoticon tokens in text with markup built from a caller-supplied prefix, a
 * resource name and a suffix, and tests whether text holds any such token. A static block compiles
 * each token constant into a literal-match pattern and stores it in one shared map. The value
 * stored with each pattern is the constant's own name as a string, and both text methods walk that
 * map. The class is reached only through the eager singleton, and every caller shares the same
 * map.
 */
package com.talvazo.enterprise.console.pub.smile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileTools
{
	/**
	 * Each token is matched as literal text, brackets included, so characters such as ( | $ * need
	 * no escaping; the value registered for it in the static block is the constant's name, e.g.
	 * "[:d]" maps to "ee1_2".
	 */
	public final static String ee1_1 =   "[):]";
	public final static String ee1_2 =   "[:d]";
	public final static String ee1_3 =   "[;)]";
	public final static String ee1_4 =   "[:-o]";
	public final static String ee1_5 =   "[:s]";
	public final static String ee1_6 =   "[:t]";
	public final static String ee1_7 =   "[:@]";
	public final static String ee1_8 =   "[:v]";
	public final static String ee1_9 =   "[:$]";
	public final static String ee1_10 =  "[:(]";
	public final static String ee1_11 =  "[:'(]";
	public final static String ee1_12 =  "[:|]"; 
	public final static String ee1_13 =  "[(r)]";
	public final static String ee1_14 =  "[8o|]";
	public final static String ee1_15 =  "[8-|]";
	public final static String ee1_16 =  "[+o(]";
	public final static String ee1_17 =  "[<o)]";
	public final static String ee1_18 =  "[|-)]";
	public final static String ee1_19 =  "[*-)]";
	public final static String ee1_20 =  "[:-#]";
	public final static String ee1_21 =  "[:-*]";
	public final static String ee1_22 =  "[^o)]";
	public final static String ee1_23 =  "[8-)]";
	public final static String ee1_24 =  "[(|)]";
	public final static String ee1_25 =  "[(p)]";
	public final static String ee1_26 =  "[(0)]";
	public final static String ee1_27 =  "[(*)]";
	public final static String ee1_28 =  "[(#)]";
	public final static String ee1_29 =  "[(n)]";
	public final static String ee1_30 =  "[({)]";
	public final static String ee1_31 =  "[(})]";
    public final static String ee1_32 =  "[(k)]";
    public final static String ee1_33 =  "[(x)]";
    public final static String ee1_34 =  "[(y)]";
    public final static String ee1_35 =  "[(z)]";
    public final static String ee1_36 =  "[(A)]";
    public final static String ee1_37 =  "[(B)]";
    public final static String ee1_38 =  "[(C)]";
    public final static String ee1_39 =  "[(D)]";
    public final static String ee1_40 =  "[(E)]";
    public final static String ee1_41 =  "[(F)]";
    public final static String ee1_42 =  "[(G)]";
    public final static String ee1_43 =  "[(H)]";
    public final static String ee1_44 =  "[(I)]";
    public final static String ee1_45 =  "[(J)]";
    public final static String ee1_46 =  "[(K)]";
    public final static String ee1_47 =  "[(L)]";
    public final static String ee1_48 =  "[(M)]";
    public final static String ee1_49 =  "[(O)]";
    public final static String ee1_50 =  "[(P)]";
    public final static String ee1_51 =  "[(Q)]";
    public final static String ee1_52 =  "[(R)]";
    public final static String ee1_53 =  "[(S)]";
    public final static String ee1_54 =  "[(T)]";
    public final static String ee1_55 =  "[(U)]";
    public final static String ee1_56 =  "[(V)]";
    public final static String ee1_57 =  "[(W)]";
    public final static String ee1_58 =  "[(X)]";
    public final static String ee1_59 =  "[(Y)]";
    public final static String ee1_60 =  "[(Z)]";
	
	/**
	 * Built before the emoticons field is assigned, because static fields initialise in textual
	 * order; the constructor must therefore not touch the map, which is still null at that point.
	 */
	private static final SmileTools instance = new SmileTools();
 
    /**
     * Pattern does not override equals, so keys compare by identity and registering the same token
     * twice would add a second entry rather than replace the first.
     */
    private static final Map<Pattern,String> emoticons = new HashMap<Pattern,String>();
	
   
    /**
     * Pattern.quote makes every character literal; without it "[:d]" would be a character class
     * matching a single ':' or 'd'.
     */
    private static void addPattern(Map<Pattern,String> map, String smile, String resource) { 
        map.put(Pattern.compile(Pattern.quote(smile)), resource);   
    }
    
    
    /**
     * Runs once at class load and fills the map; getCount returns a fixed 60 that matches the
     * entries added here, so adding or removing one means updating that literal too.
     */
    static
    {
    	addPattern(emoticons, ee1_1,  "ee1_1");
    	addPattern(emoticons, ee1_2,  "ee1_2");
    	addPattern(emoticons, ee1_3,  "ee1_3");
    	addPattern(emoticons, ee1_4,  "ee1_4");
    	addPattern(emoticons, ee1_5,  "ee1_5");
    	addPattern(emoticons, ee1_6,  "ee1_6");
    	addPattern(emoticons, ee1_7,  "ee1_7");
    	addPattern(emoticons, ee1_8,  "ee1_8");
    	addPattern(emoticons, ee1_9,  "ee1_9");
    	addPattern(emoticons, ee1_10, "ee1_10");
    	addPattern(emoticons, ee1_11, "ee1_11");
    	addPattern(emoticons, ee1_12, "ee1_12");
    	addPattern(emoticons, ee1_13, "ee1_13");
    	addPattern(emoticons, ee1_14, "ee1_14");
    	addPattern(emoticons, ee1_15, "ee1_15");
    	addPattern(emoticons, ee1_16, "ee1_16");
    	addPattern(emoticons, ee1_17, "ee1_17");
    	addPattern(emoticons, ee1_18, "ee1_18");
    	addPattern(emoticons, ee1_19, "ee1_19");
    	addPattern(emoticons, ee1_20, "ee1_20");
    	addPattern(emoticons, ee1_21, "ee1_21");
    	addPattern(emoticons, ee1_22, "ee1_22");
    	addPattern(emoticons, ee1_23, "ee1_23");
    	addPattern(emoticons, ee1_24, "ee1_24");
    	addPattern(emoticons, ee1_25, "ee1_25");
    	addPattern(emoticons, ee1_26, "ee1_26");
    	addPattern(emoticons, ee1_27, "ee1_27");
    	addPattern(emoticons, ee1_28, "ee1_28");
    	addPattern(emoticons, ee1_29, "ee1_29");
    	addPattern(emoticons, ee1_30, "ee1_30");
    	addPattern(emoticons, ee1_31, "ee1_31");
    	addPattern(emoticons, ee1_32, "ee1_32");
    	addPattern(emoticons, ee1_33, "ee1_33");
    	addPattern(emoticons, ee1_34, "ee1_34");
    	addPattern(emoticons, ee1_35, "ee1_35");
    	addPattern(emoticons, ee1_36, "ee1_36");
    	addPattern(emoticons, ee1_37, "ee1_37");
    	addPattern(emoticons, ee1_38, "ee1_38");
    	addPattern(emoticons, ee1_39, "ee1_39");
    	addPattern(emoticons, ee1_40, "ee1_40");
    	addPattern(emoticons, ee1_41, "ee1_41");
    	addPattern(emoticons, ee1_42, "ee1_42");
    	addPattern(emoticons, ee1_43, "ee1_43");
    	addPattern(emoticons, ee1_44, "ee1_44");
    	addPattern(emoticons, ee1_45, "ee1_45");
    	addPattern(emoticons, ee1_46, "ee1_46");
    	addPattern(emoticons, ee1_47, "ee1_47");
    	addPattern(emoticons, ee1_48, "ee1_48");
    	addPattern(emoticons, ee1_49, "ee1_49");
    	addPattern(emoticons, ee1_50, "ee1_50");
    	addPattern(emoticons, ee1_51, "ee1_51");
    	addPattern(emoticons, ee1_52, "ee1_52");
    	addPattern(emoticons, ee1_53, "ee1_53");
    	addPattern(emoticons, ee1_54, "ee1_54");
    	addPattern(emoticons, ee1_55, "ee1_55");
    	addPattern(emoticons, ee1_56, "ee1_56");
    	addPattern(emoticons, ee1_57, "ee1_57");
    	addPattern(emoticons, ee1_58, "ee1_58");
    	addPattern(emoticons, ee1_59, "ee1_59");
    	addPattern(emoticons, ee1_60, "ee1_60");
    }
    
    private SmileTools()
    {
    	
    }
 
    /**
     * Applies each pattern in turn to the running result, replacing every occurrence with prefix +
     * resource name + suffix; e.g. "hi [:d]" with prefix "<img src='" and suffix ".gif'>" becomes
     * "hi <img src='ee1_2.gif'>". Every token starts with '[' and holds no other '[', so no token
     * can sit inside or overlap another. The unspecified HashMap order therefore does not change
     * the outcome, unless prefix or suffix themselves contain token text. Text with no token comes
     * back unchanged.
     */
    public String getSmiledText(String s,String emotiPrex,String emotiAffix) {
        String result = s;
        for (Map.Entry<Pattern,String> entry : emoticons.entrySet()) {
          Pattern pat= (Pattern)entry.getKey();
         Matcher matcher =pat.matcher(result);
 
          // The replacement goes through Matcher.replaceAll, so a '$' or '\' in prefix or suffix
          // is read as a group reference or escape rather than literally.
          result = matcher.replaceAll(emotiPrex+entry.getValue()+emotiAffix);
        }
        return result;
      }
    

    /**
     * Returns true as soon as any pattern is found anywhere in the text and false when none
     * matches, including for empty text; it stops at the first hit, so map order affects only how
     * many patterns are tried.
     */
    public boolean containsKey(String s) {
        Iterator<Map.Entry<Pattern, String>> itPatter=emoticons.entrySet().iterator();
        Pattern pat= null;
        String result = s;
        boolean flag=false;
 
        while(itPatter.hasNext()) {
          pat= (Pattern)((Map.Entry)itPatter.next()).getKey();
          Matcher matcher =pat.matcher(result);
          if(matcher.find()){
            flag=true;
            break;
          }
        }
        return flag;
    }
     
    public static SmileTools getInstance()
    {
    	return instance;
    }
	
    
    /**
     * Returns the shared map itself, so a change made through it alters what both text methods see
     * for every caller.
     */
    public Map<Pattern,String> getEmoticons()
    {
    	return emoticons;
    }
    
    /**
     * Fixed count of registered tokens, not computed from the map.
     */
    public int getCount()
    {
    	return 60;
    }
}
