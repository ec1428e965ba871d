package main

import (
	"fmt"
	"net"
	"net/http"
	"sync"
	"time"
)

type Server struct {
	Name string
	Port int
}

func (s Server) String() string {
	return fmt.Sprintf("%s:%d", s.Name, s.Port)
}

func work(id int, results chan<- int, wg *sync.WaitGroup) {
	defer wg.Done()
	sum := 0
	for i := 0; i < 5; i++ {
		sum += i * id
	}
	results <- sum
}

func main() {
	srv := Server{Name: "api", Port: 8080}
	timeout := 3723500 * time.Millisecond
	start := time.Date(2023, time.March, 4, 5, 6, 7, 0, time.UTC)
	ip := net.ParseIP("192.168.1.10")
	mask := net.CIDRMask(ones(20), 32)
	_, network, _ := net.ParseCIDR("10.0.0.0/8")
	req, _ := http.NewRequest("GET", "http://example.com/path", nil)
	count := 255

	results := make(chan int, 3)
	var wg sync.WaitGroup
	for g := 1; g <= 3; g++ {
		wg.Add(1)
		go work(g, results, &wg)
	}
	wg.Wait()
	total := 0
	for i := 0; i < 3; i++ {
		total += <-results
	}
	fmt.Println(srv, timeout, start, ip, mask, network, req.Method, count, total)

	for tick := 0; tick < 50; tick++ {
		time.Sleep(100 * time.Millisecond)
	}
	fmt.Println("done")
}

func ones(n int) int {
	return n
}
