/*
 * Splits a character stream into java_cup Symbols, returning one per call to next_token. It uses
 * one character of lookahead held in next_: peek fills it from the reader only when it is empty,
 * and read consumes it. Two-character operators and identifiers call peek to look at the next
 * character without taking it. Numbers and identifiers carry their text as the symbol value, and
 * reserved words get their own symbols.
 */
package laser.littlejil.analysis.translation.parser;

import java.io.IOException;
import java.io.Reader;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * The scanner of the customized start actions: keywords, identifiers, numbers and the operators
 * of Sym. Whitespace separates tokens; any other character is an error.
 */
public class Yylex implements Scanner {
	private Reader reader_;
	private int next_;

	public Yylex(Reader reader) {
		reader_ = reader;
		// -2 marks an empty lookahead; -1 is kept for end of stream, which is what Reader.read
		// returns there.
		next_ = -2;
	}

	private int peek() throws IOException {
		if (next_ == -2)
			next_ = reader_.read();
		return next_;
	}

	private int read() throws IOException {
		int c = peek();
		next_ = -2;
		return c;
	}

	/**
	 * Reads the second character of a two-character operator.
	 */
	private Symbol pair(char second, int sym) throws IOException {
		if (read() != second)
			throw new IOException("Expected '" + second + "'");
		return new Symbol(sym);
	}

	public Symbol next_token() throws Exception {
		int c = read();
		// End of stream stops the whitespace loop, so -1 reaches the EOF case.
		while (c != -1 && Character.isWhitespace(c))
			c = read();
		switch (c) {
		case -1: return new Symbol(Sym.EOF);
		case ';': return new Symbol(Sym.SEMI);
		case ':': return new Symbol(Sym.COLON);
		case '(': return new Symbol(Sym.LPAREN);
		case ')': return new Symbol(Sym.RPAREN);
		case '{': return new Symbol(Sym.LBRACE);
		case '}': return new Symbol(Sym.RBRACE);
		case '"': return new Symbol(Sym.QUOTE);
		// & and | are accepted only when doubled; a single one makes pair throw IOException.
		case '&': return pair('&', Sym.AND);
		case '|': return pair('|', Sym.OR);
		// '!' alone gives NOT and '!=' gives NOTEQUAL; because peek does not consume, '!x' yields
		// NOT and then ID x.
		case '!':
			if (peek() != '=')
				return new Symbol(Sym.NOT);
			return pair('=', Sym.NOTEQUAL);
		case '=':
			if (peek() != '=')
				return new Symbol(Sym.ASSIGN);
			return pair('=', Sym.EQUAL);
		}
		StringBuilder text = new StringBuilder().append((char) c);
		if (Character.isDigit(c)) {
			while (Character.isDigit(peek()))
				text.append((char) read());
			return new Symbol(Sym.NUMBER, text.toString());
		}
		// A digit has already gone to the number branch, so only a letter or underscore can start
		// an identifier here.
		if (!Character.isLetter(c) && c != '_')
			throw new IOException("Unexpected character '" + (char) c + "'");
		while (Character.isLetterOrDigit(peek()) || peek() == '_')
			text.append((char) read());
		String word = text.toString();
		// Keywords are compared against the whole word, so "dog" becomes ID rather than DO
		// followed by g.
		switch (word) {
		case "when": return new Symbol(Sym.WHEN);
		case "do": return new Symbol(Sym.DO);
		case "goto": return new Symbol(Sym.GOTO);
		case "throw": return new Symbol(Sym.THROW);
		case "true": return new Symbol(Sym.TRUE);
		case "false": return new Symbol(Sym.FALSE);
		case "loc": return new Symbol(Sym.LOC);
		default: return new Symbol(Sym.ID, word);
		}
	}
}
