/*
 * Holds four sequence-type singletons, each pairing a fixed two-letter id with a mutable counter
 * that starts at 1. The private constructor allows no other instances, so calling setCounter on,
 * say, USERINFO changes the value that every holder of that constant sees.
 */
package com.talvazo.enterprise.console.pub.constants;

public class SeqTypeConstances {
    public static final SeqTypeConstances USERINFO = new SeqTypeConstances("US", 1);
    public static final SeqTypeConstances ADMINCONSOLE = new SeqTypeConstances("AC", 1);
    public static final SeqTypeConstances SPINFO = new SeqTypeConstances("SP", 1);
    public static final SeqTypeConstances BASEINFO = new SeqTypeConstances("BI", 1);
    
    private final String id;
    private Integer counter;

    private SeqTypeConstances(String id, int counter) {
        this.id = id;
        this.counter = counter;
    }
    
    public Integer getCounter(){
    	return counter;
    }
    
    public void setCounter(int c){
    	counter = c;
    }
    public String getId(){
    	return id;
    }
}
