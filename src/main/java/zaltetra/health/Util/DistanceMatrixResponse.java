/*
 * Read-only model of a distance response in which rows hold elements and each element holds a
 * distance with display text. No shown code assigns the fields, so each getter returns null until
 * the fields are filled from outside. The nested classes are non-static inner classes.
 */
package zaltetra.health.Util;

import java.util.List;

public class DistanceMatrixResponse {
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public class Row {
        private List<Element> elements;

        public List<Element> getElements() {
            return elements;
        }

        public class Element {
            private Distance distance;

            public Distance getDistance() {
                return distance;
            }

            public class Distance
            {
                private String text;

                public String getText() {
                    return text;
                }
            }
        }
    }
}
