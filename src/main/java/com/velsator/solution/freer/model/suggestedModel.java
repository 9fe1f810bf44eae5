/*
 * Holds a keyword string and an int sr, both set once by the constructor and only read back
 * through the two getters.
 */
package com.velsator.solution.freer.model;

public class suggestedModel
{
    private int sr=0;
    private String keyWord="";

    public suggestedModel(String keyWord,int sr)
    {
        this.keyWord = keyWord;
        this.sr = sr;
    }

    public int getSr() {
        return sr;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
