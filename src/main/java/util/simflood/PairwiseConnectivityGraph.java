package util.simflood;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Basic-Graph for use in Similarity-Flooding.
 * Nodes: Couples (a, b), that are connected sufficiently
 * Edges: Induced propagation graph.
 * Weights, such that for each node it is \forall outedges: \sum w = 1
 */
public class PairwiseConnectivityGraph {

    /**
     * Node.equals takes a Node and does not override Object.equals, so map lookups match by
     * identity. Only getNode and hasNode compare by value, by scanning.
     */
    private Map<Node<Object>, Map<Node<Object>, Edge>> nodes;

    public PairwiseConnectivityGraph() {
        this.nodes = new HashMap<Node<Object>, Map<Node<Object>, Edge>>();
    }

    /**
     * Call after all edges are added. New edges start at weight 1. With 4 out-edges each gets
     * 0.25, and a node with none gets no weight.
     */
    public void weightEdges() {
        for (Map<Node<Object>, Edge> edgeList: this.nodes.values()) {
            double w = 1D / edgeList.size();
            for (Edge e: edgeList.values()) {
                e.weight = w;
            }
        }
    }

    /**
     * Maps each Node to a List (of size this.nodes.size)
     * of results. Should be used after weighing edges.
     * This enables to e.g. get a list of current working nodes
     * (to check for convergence) or add an inheriting class
     * to calculate similarity.
     */
    public <R> List<R> map(Function<Node<Object>, R> mapper) {
        // Order follows HashMap key iteration, not insertion order.
        List<R> res = new ArrayList<R>(this.nodes.size());
        for (Node<Object> n: this.nodes.keySet()) {
            res.add(mapper.apply(n));
        }
        return res;
    }

    /**
     * Create node if it is not there yet
     * and return it
     */
    public Node<Object> addNode(Object a, Object b) {
        Node<Object> n = new Node<Object>(a, b);
        return addNode(n);
    }

    public Node<Object> addNode(Node<Object> n) {
        Node<Object> stored = getNode(n);
        if (stored == null) {
            this.nodes.put(n, new HashMap<Node<Object>, Edge>());
            return n;
        }
        return stored;
    }

    public Node<Object> getNode(Node<Object> n) {
        for (Node<Object> other: this.nodes.keySet()) {
            if (n.equals(other)) {
                return other;
            }
        }
        return null;
    }

    public Node<Object> getNode(Object a, Object b) {
        Node<Object> n = new Node<Object>(a, b);
        return getNode(n);
    }

    public boolean hasNode(Node<Object> n) {
        for (Node<Object> other: this.nodes.keySet()) {
            if (n.equals(other)) {
                return true;
            }
        }
        return false;
    }

    public void addEdge(Node<Object> from, Node<Object> to, String edgeLabel) {
        if (hasNode(from) && hasNode(to)) {
            // from must be the stored key instance, because get matches by identity.
            this.nodes.get(from).put(to, new Edge(edgeLabel));
        } else {
            throw new IllegalArgumentException("One of two nodes does not exist in pairwise connectivity graph: "
                    + from.toString() + " or " + to.toString());
        }
    }

    public void addBiEdge(Node<Object> from, Node<Object> to, String edgeLabel) {
        // A node equal in value to a stored one is replaced by the stored instance.
        if (!this.nodes.containsKey(from)) {
            from = addNode(from);
        }
        if (!this.nodes.containsKey(to)) {
            to = addNode(to);
        }
        addEdge(from, to, edgeLabel);
        // Each pair gets two directed edges, and the reverse one's label ends in "_inverted".
        addEdge(to, from, edgeLabel + "_inverted");
    }

    /**
     * Apply consumer to each
     */
    public void apply(Consumer<Node<Object>> consumer) {
        for (Node<Object> n: nodes.keySet()) {
            consumer.accept(n);
        }
    }

    public double getWeight(Node<Object> from, Node<Object> to) {
        if (this.nodes.containsKey(from) && this.nodes.get(from).containsKey(to)) {
            return this.nodes.get(from).get(to).weight;
        }
        throw new NoSuchElementException("PCG does not contain one of the nodes.");
    }

    /**
     * The view is read-only. n must be the stored instance, or get returns null and keySet throws.
     */
    public Set<Node<Object>> getNeighbors(Node<Object> n) {
        return Collections.unmodifiableSet(this.nodes.get(n).keySet());
    }
 
    private static class Edge {
        final String label;
        double weight;
        public Edge(String label) {
            this.label = label;
            this.weight = 1D;
        }
    }

    public static class Node <T> {
        T a, b;
        public Node(T a, T b) {
            this.a = a;
            this.b = b;
        }
        public T getA() {
			return this.a;
		}
        public T getB() {
			return this.b;
		}
        public boolean equals(Node<T> other) {
            if (this.a.equals(other.a) && this.b.equals(other.b)) {
                return true;
            }
            return false;
        }
    }
}
