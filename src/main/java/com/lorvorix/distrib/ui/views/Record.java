/*
 * Maps a position y along a span translateY to a grade from 2 to 10. The first quarter, a, and the
 * zone past the three-quarter mark, b, are each cut into tenths of a. Everything in between falls
 * through to 10.
 */
package com.lorvorix.distrib.ui.views;

public class Record {
	public int getDegrees(float y, float translateY){
		int grade = 2;
		float a = translateY/4;
		float b = 3*translateY/4;
		// For example, translateY 400 gives a 100 and b 300; y 55 fails each test up to < 60, so
		// it gets 5.
		if(y < a/10){
			grade = 10;
		}else if(y < a/5){
			grade = 9;
		}else if(y < (a*3)/10){
			grade = 8;
		}else if(y < (2*a)/5){
			grade = 7;
		}else if(y < (a*5)/10){
			grade = 6;
		}else if(y < (a*3)/5){
			grade = 5;
		}else if(y < (a*7)/10){
			grade = 4;
		}else if(y < (a*4)/5){
			grade = 3;
		}else if(y < (a*9)/10 || y < a){
			grade = 2;
		}else  if(y-b > (a*9)/10){
			grade = 10;
		}else if(y-b > (a*4)/5){
			grade = 9;
		}else if(y-b > (a*7)/10){
			grade = 8;
		}else if(y-b > (a*3)/5){
			grade = 7;
		}else if(y-b > (a*5)/10){
			grade = 6;
		}else if(y-b > (2*a)/5){
			grade = 5;
		}else  if(y-b > (a*3)/10){
			grade = 4;
		}else if(y-b > a/5){
			grade = 3;
		}else if(y-b > a/10){
			grade = 2;
		}else {
			// Reached for a <= y <= b + a/10; for example, y 200 gives y - b = -100 and fails
			// every test.
			grade = 10;
		}
		return grade;
	}
}
