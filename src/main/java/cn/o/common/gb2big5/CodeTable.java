/*
 * Holds a two-way character map loaded from a class-path resource beside this class and converts
 * text character by character in either direction, returning unmapped characters unchanged; one
 * lazily created instance is shared through getInstance.
 */
package cn.o.common.gb2big5;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class CodeTable {
private static CodeTable me;
private String tableFileUrl;
private HashMap<Character, Character> gb2big;
private HashMap<Character, Character> big2gb;
private CodeTable() {
tableFileUrl = "gb-big5.table";
try {
// A failed load is only printed, so the instance still exists and converts only what was read
// before the failure.
reload();
} catch (IOException e) {
e.printStackTrace();
}
}

private synchronized void reload() throws IOException {
gb2big = new HashMap<Character,Character>(1000);
big2gb = new HashMap<Character,Character>(1000);
BufferedReader br = new BufferedReader(
new InputStreamReader(
this.getClass().getResourceAsStream(this.tableFileUrl),"utf-8")
);
String s = br.readLine();
while(s != null){
// Each line needs at least three characters: index 0 is one form, index 2 its partner, and index 1
// is skipped; for a repeated character the later line wins.
char[] c = s.toCharArray();
gb2big.put(c[0], c[2]);
big2gb.put(c[2], c[0]);
s = br.readLine();
}
br.close();
}

public static CodeTable getInstance(){
if(me == null){
me = new CodeTable();
}
return me;
}

public Character toBig5(Character c){
if(gb2big.containsKey(c)) {
return gb2big.get(c);
}
return c;
}

public String toBig5(String s) {
StringBuffer b = new StringBuffer();
for(char c: s.toCharArray()){
b.append(toBig5(c));
}
return b.toString();
}

public Character toGb(Character c){
if(big2gb.containsKey(c)) {
return big2gb.get(c);
}
return c;
}

public String toGb(String s) {
StringBuffer b = new StringBuffer();
for(char c: s.toCharArray()){
b.append(toGb(c));
}
return b.toString();
}
}
