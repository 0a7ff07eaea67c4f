/*
 * Hand-written lexer for POSH text: each parseToken call scans the shared buffer from offset
 * through a small state machine and returns one token covering the text from tokenOffset up to the
 * new offset. Whitespace never forms a token of its own; it is skipped in the start state and so
 * becomes the front of the next token. If the buffer ends inside a token, the state field keeps
 * that state for a later call, and on the last buffer an open identifier or comment is closed and
 * returned.
 */
package org.netbeans.modules.poshsupport;

import java.util.regex.Pattern;

import org.netbeans.editor.Syntax;
import org.netbeans.editor.TokenID;
import org.openide.ErrorManager;

public class POSHSyntax extends Syntax {

    private static final ErrorManager LOGGER = ErrorManager.getDefault().getInstance(POSHSyntax.class.getName());
    private static final boolean LOG = LOGGER.isLoggable(ErrorManager.INFORMATIONAL);
    //Internal states
    private static final int ISI_INIT = 0;
    private static final int ISI_NAME = 1;
    private static final int ISA_CR = 2;
    private static final int ISA_LF = 3;
    private static final int ISA_CRLF = 4;
    private static final int ISA_AFTER_NAME = 6;
    private static final int ISA_COLON = 7;
    private static final int ISA_AFTER_COLON = 8;
    private static final int ISI_VALUE = 9;
    private static final int ISI_STRING = 10;
    private static final int ISA_FIRST_PARENTHESIS = 11;
    private static final int ISA_SECOND_PARENTHESIS = 12;
    private static final int ISI_IDENTIFIER = 13;
    private static final int ISI_COMMENT = 14;
    /**
     * Used with matches(), so the whole trimmed token must equal one alternative, ignoring case:
     * "AP" is a keyword, "apx" is not.
     */
    private Pattern keywordsPattern = Pattern.compile("documentation|sdc|srdc|goal|trigger|c|nil|ap|hours|minutes|seconds|none|hz|pm|dc|rdc", Pattern.CASE_INSENSITIVE);
    private static final int COMMENT_BIT = 512;
    private static final int IDENTIFIER_BIT = 1024;

    public POSHSyntax() {
        // Ties every token from this lexer to POSHTokenContext.
        tokenContextPath = POSHTokenContext.contextPath;
    }

    @Override
    protected TokenID parseToken() {
        final TokenID result = doParseToken();
        if (LOG) {
            LOGGER.log(ErrorManager.INFORMATIONAL, "parseToken: " + result);
        }
        return result;
    }

    private TokenID doParseToken() {
        // -1 means no state yet, so lexing begins in the initial state.
        if (state == -1) {
            state = ISI_INIT;
        }

        while (offset < stopOffset) {
            final char actChar = buffer[offset];
            switch (state) {
                case ISI_INIT:
                    // Whitespace is passed over by the shared offset++ at the loop end without
                    // ending the token.
                    if (Character.isWhitespace(actChar)) {
                        // do nothing
                    } else if (actChar == '(' || actChar == ')') {
                        // A parenthesis is a one-character token, plus any whitespace before it.
                        offset++;
                        return POSHTokenContext.PARENTHESIS;
                    } else if (actChar == '"') {
                        state = ISI_STRING;
                    } else if (Character.isJavaIdentifierStart(actChar)) {
                        state = ISI_IDENTIFIER;
                    } else if (actChar == ';') {
                        state = ISI_COMMENT;
                    } else {
                        offset++;
                        // Any other character, such as a digit or '=', is returned at once as a
                        // one-character invalid token.
                        return POSHTokenContext.INVALID_CHAR;
                    }
                    break;

                case ISI_STRING:
                    // The string runs from its opening quote to the next quote, which is included;
                    // a backslash does not escape a quote.
                    if (actChar == '"') {
                        state = ISI_INIT;
                        offset++;
                        return POSHTokenContext.STRING;
                    }
                    break;

                case ISI_IDENTIFIER:
                    // Identifier characters are letters, digits, '_' and '-', so "rdc-1" is one
                    // token and, not matching a keyword whole, an identifier. The ending character
                    // is not consumed, so the next call starts lexing at it.
                    if (!(Character.isLetterOrDigit(actChar) || actChar == '_' || actChar == '-')) {
                        state = ISI_INIT;
                        if (isKeyword()) {
                            return POSHTokenContext.KEYWORD;
                        } else {
                            return POSHTokenContext.IDENTIFIER;
                        }
                    }
                    break;

                case ISI_COMMENT:
                    // A comment runs from ';' through the newline, which belongs to the comment
                    // token.
                    if (actChar == '\n') {
                        state = ISI_INIT;
                        offset++;
                        return POSHTokenContext.COMMENT;
                    }
                    break;
            }
            offset++;
        }

        // At the end of the last buffer, an unfinished identifier or comment is returned as it
        // stands; in any other state null is returned.
        if (lastBuffer) {
            switch (state) {
                case ISI_IDENTIFIER:
                    state = ISI_INIT;
                    return POSHTokenContext.IDENTIFIER;

                case ISI_COMMENT:
                    state = ISI_INIT;
                    return POSHTokenContext.COMMENT;

            }
        }

        // Null tells the caller no token was completed; state stays as it is for the next call.
        return null;
    }

    /**
     * Reads the current token text straight from the buffer, so it only gives a meaningful answer
     * while tokenOffset and offset bound that token, as in the identifier branch just before
     * returning.
     */
    public boolean isKeyword() {
        // The token starts with the whitespace before it, which is no part of the keyword.
        final String chars = new String(buffer, tokenOffset, offset - tokenOffset).trim();
        return keywordsPattern.matcher(chars).matches();
    }
}
