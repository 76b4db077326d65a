package net.lorvorix.data.distributon.domain;

import java.io.Serializable;

/**
 * One slide picture of a shop's index (element of GetIndexImageResponse.list).
 */
public class Slide implements Serializable {
	private static final long serialVersionUID = 1L;
}
