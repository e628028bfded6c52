/*
 * Matches when the names of the open elements end with the slash-separated path, compared from the
 * innermost element out. For "a/b", the open tags root, a, b match: b equals the last tag and a
 * the one before. An empty path always matches.
 */
package com.lordara.inibase.misc.xml;

import java.util.StringTokenizer;

final class TagPathMatcher implements TagMatcher {
    /**
     * Fixed capacity: a path with more than 64 segments throws in the constructor.
     */
    private String[] tagNames     = new String[64]; 
    private int      tagNameCount = 0;

    public TagPathMatcher(String path) {
        StringTokenizer st = new StringTokenizer(path, "/");

        while (st.hasMoreTokens()) {
            tagNames[tagNameCount] = st.nextToken();
            tagNameCount++;
        }
    }
    
    @Override
    final public boolean matches(SaxContext context) {
        int count = context.getTagCount();

        for (int i = tagNameCount - 1; i >= 0; i--) {                
            if (count <= 0 ) {
                return false;
            }

            String tagName = context.getTag(count - 1);
            
            if (!tagNames[i].equals(tagName)) {
                return false;
            }

            count--;
        }

        return true;
    }

    final public String toString() {
	return "Tag("+tagNames+")";
    }
}
